/*
 * Click listener that finishes the TtcActivity. It is set on the layout's root view, so tapping
 * that view closes the screen.
 */
package tw.obmebex.mycharge.app;

import android.view.View;

class FinishOnClick implements View.OnClickListener {
    final TtcActivity activity;

    FinishOnClick(TtcActivity ttcActivity) {
        activity = ttcActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
