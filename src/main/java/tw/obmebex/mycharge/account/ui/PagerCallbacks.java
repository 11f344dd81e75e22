/*
 * Connects the balance updater to the date pager. It rebinds the pager around a new date and reads
 * the account selected on the page now showing.
 */
package tw.obmebex.mycharge.account.ui;

import android.support.v4.app.Fragment;

import java.util.Date;

import tw.obmebex.mycharge.charge.ChargeOwner;

class PagerCallbacks implements PagerListener {
    final AccountFragment host;

    PagerCallbacks(AccountFragment host) {
        this.host = host;
    }

    @Override
    public ChargeOwner getCurrentAccount() {
        int index = host.pager.getCurrentItem();
        Fragment fragment = ((DatePagerAdapter) host.pager.getAdapter()).getFragment(index);
        // This is null when the current page's fragment is not held by the adapter, for example
        // before it has been created.
        if(fragment != null) {
            AccountPageFragment current = (AccountPageFragment) fragment;
            return current.getSelectedAccount();
        }
        return null;
    }

    @Override
    public void onDateSelected(Date date) {
        // A fresh adapter is bound each time, which resets the shared base date and recentres the
        // pager on page 100.
        new DatePagerAdapter(host.getChildFragmentManager()).bind(host.pager, date);
    }
}
