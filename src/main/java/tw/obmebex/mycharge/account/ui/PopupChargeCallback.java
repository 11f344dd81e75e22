/*
 * Callback for the quick cash-charge dialog. On cancel it recomputes the day's balance and passes
 * whether it is nonzero to the host presenter's one-time display check.
 */
package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.dialog.ChargeCallback;

class PopupChargeCallback implements ChargeCallback {
    final PopupClickListener parent;

    PopupChargeCallback(PopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        if(parent.host.presenter != null) {
            BigDecimal balance = parent.host.summaryPresenter.computeBalance(parent.host.dateModel.getDate());
            // A balance of 0.00 also compares equal to zero, so it counts as no balance.
            parent.host.presenter.maybeShowOnce(balance != null && balance.compareTo(BigDecimal.ZERO) != 0);
        }
    }

    @Override
    public void onConfirm(Charge charge) {

    }
}
