/*
 * Handles the footer row under the kinds list by opening the kind editor with a null kind.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final CashChargeDialog owner;

    FooterClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onClick(View view) {
        owner.showItemOptions(null);
    }
}
