/*
 * Forwards a tap on the month button with the view's calendar, which stays null until
 * showMonthSummary first runs.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

class MonthClickListener implements View.OnClickListener {

    final SummaryViewImpl view;

    MonthClickListener(SummaryViewImpl view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (this.view.callback != null && this.view.calendar != null) {
            this.view.callback.onMonthSelected(this.view.calendar);
        }
    }
}
