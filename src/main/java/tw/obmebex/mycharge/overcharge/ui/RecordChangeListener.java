/*
 * Callback through which a period picker reports the Period the user set.
 */
package tw.obmebex.mycharge.overcharge.ui;

import tw.obmebex.mycharge.charge.Period;

public interface RecordChangeListener {
    void onRecordChanged(Period duration);
}
