package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
    final CashChargeDialog owner;

    ConfirmClickListener2(CashChargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Shows the calculator panel first, then clears the charge being entered.
        owner.showCalculatorPanel();
        owner.resetCharge();
    }
}
