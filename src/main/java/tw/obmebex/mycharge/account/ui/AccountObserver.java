/*
 * Passes the adapter's data-set notifications on to the hosting account screen, so that both a
 * data change and an invalidation make the host refresh its summary.
 */
package tw.obmebex.mycharge.account.ui;

import android.database.DataSetObserver;

class AccountObserver extends DataSetObserver {
    final AccountFragment host;

    AccountObserver(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        host.refreshSummary();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        host.refreshSummary();
    }
}
