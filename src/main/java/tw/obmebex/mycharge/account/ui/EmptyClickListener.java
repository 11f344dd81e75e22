/*
 * Handles a tap on a date page's empty view by opening the quick cash-charge dialog for that
 * page's day.
 */
package tw.obmebex.mycharge.account.ui;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import tw.obmebex.mycharge.charge.dialog.CashChargeDialog;

//Empty view click event
class EmptyClickListener implements View.OnClickListener {
    final AccountPageFragment fragment;

    EmptyClickListener(AccountPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The day is taken from the page's stored position. No account is preselected, and the
        // dialog's results are ignored.
        CashChargeDialog d = CashChargeDialog.newInstance(DatePagerAdapter.dateAt(fragment.getArguments().getInt("pp")),
                new NoOpPopupListener(this), null);
        // The dialog is anchored at the bottom centre with no offset.
        d.setPosition(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, new Point(0, 0));
        d.show(fragment.getFragmentManager(), null);
    }
}
