/*
 * Accepts the quick charge dialog's callbacks and does nothing with either result.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.dialog.ChargeCallback;

class NoOpPopupListener implements ChargeCallback {
    final EmptyClickListener emptyClick;

    NoOpPopupListener(EmptyClickListener emptyClick) {
        this.emptyClick = emptyClick;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(Charge charge) {
    }
}
