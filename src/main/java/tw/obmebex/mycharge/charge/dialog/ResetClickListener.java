/*
 * Click handler that puts a CashChargeDialog back to a fresh entry by showing its calculator panel
 * and resetting the charge being entered.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final CashChargeDialog owner;

    ResetClickListener(CashChargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Shows the calculator panel first, then clears the charge being entered.
        owner.showCalculatorPanel();
        owner.resetCharge();
    }
}
