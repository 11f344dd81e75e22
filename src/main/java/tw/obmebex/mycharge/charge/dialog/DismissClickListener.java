/*
 * Closes the cash charge dialog when the root view behind its panels is tapped, which also runs
 * the dialog's onDismiss.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CashChargeDialog owner;

    DismissClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
