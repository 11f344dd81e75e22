/*
 * Click listener for the charge button. It tells the activity's current ChargeEditor to save the
 * charge the user entered.
 */
package tw.obmebex.mycharge.app;

import android.view.View;

class ChargeClickListener implements View.OnClickListener {
    final TtcActivity activity;

    ChargeClickListener(TtcActivity ttcActivity) {
        activity = ttcActivity;
    }

    @Override
    public void onClick(View v) {
        activity.chargeActions.save();
    }
}
