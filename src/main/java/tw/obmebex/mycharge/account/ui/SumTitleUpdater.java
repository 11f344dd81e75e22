/*
 * Listens for a new day total and writes it into the fragment's day-total view, choosing the
 * positive or negative string by its sign.
 */
package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;

class SumTitleUpdater implements TotalListener {
    final AccountFragment fragment;

    SumTitleUpdater(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTotalChanged(BigDecimal sum) {
        // Zero uses the positive string. Unlike the row holders, no stripTrailingZeros is applied,
        // so a total of 5.00 is shown as "5.00".
        String title = fragment.getString(sum.compareTo(BigDecimal.ZERO) >= 0 ?
                R.string.account_title_sum_postive : R.string.account_title_sum_negative, new Object[]{"" + sum.abs()});
        fragment.dayTotalView.setText(title);
    }
}
