/*
 * Editor callbacks that save a schedule, compute its next time and describe it.
 */
package tw.obmebex.mycharge.charge.editor;

import tw.obmebex.mycharge.charge.Duration;

public interface ChargeTimeListener {
    public void save(Duration schedule);

    public long getNextTime(Duration schedule);

    public String describe(Duration schedule);
}
