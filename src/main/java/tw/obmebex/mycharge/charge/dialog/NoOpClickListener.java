/*
 * Makes a panel take taps itself, so taps on its empty areas don't fall through to the root view's
 * dismiss listener.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CashChargeDialog owner;

    NoOpClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onClick(View v) {
    }
}
