/*
 * Handles the floating menu's add button by opening the quick cash-charge dialog for the selected
 * date and the current page's account.
 */
package tw.obmebex.mycharge.account.ui;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import tw.obmebex.mycharge.charge.dialog.CashChargeDialog;

class PopupClickListener implements View.OnClickListener {
    final AccountFragment host;

    PopupClickListener(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Closes the menu first, so it is not left open behind the dialog.
        host.floatMenu.close(true);

        // The account comes from the current page and is null when no page or no selection is
        // available.
        CashChargeDialog waiter = CashChargeDialog.newInstance(host.dateModel.getDate(), new PopupChargeCallback(this), host.summaryPresenter.pagerListener.getCurrentAccount());
        waiter.setPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, new Point(0, 0));
        waiter.show(host.getFragmentManager(), null);
    }
}
