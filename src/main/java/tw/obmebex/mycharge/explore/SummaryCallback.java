/*
 * Actions of the summary header, called by its all and month buttons.
 */
package tw.obmebex.mycharge.explore;

import java.util.Calendar;

public interface SummaryCallback {

    void onShowAll();

    void onMonthSelected(Calendar month);
}
