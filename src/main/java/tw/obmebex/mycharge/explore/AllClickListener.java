/*
 * Forwards a tap on the summary header's show-all button to the view's current callback, and does
 * nothing while that callback is null.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

class AllClickListener implements View.OnClickListener {

    final SummaryViewImpl view;

    AllClickListener(SummaryViewImpl view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (this.view.callback != null) {
            this.view.callback.onShowAll();
        }
    }
}
