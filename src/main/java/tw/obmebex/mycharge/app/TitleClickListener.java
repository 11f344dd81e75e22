/*
 * Click listener on the charge title that clears the form through the activity's current
 * ChargeEditor.
 */
package tw.obmebex.mycharge.app;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final TtcActivity activity;

    TitleClickListener(TtcActivity ttcActivity) {
        activity = ttcActivity;
    }

    @Override
    public void onClick(View v) {
        activity.chargeActions.clearForm();
    }
}
