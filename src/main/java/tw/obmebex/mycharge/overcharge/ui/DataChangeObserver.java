/*
 * Reloads the list fragment's items whenever the observed data set reports a change or an
 * invalidation, so both events lead to the same loadItems() call.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.database.DataSetObserver;

class DataChangeObserver extends DataSetObserver {
    final OverchargeListFragment owner;

    DataChangeObserver(OverchargeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.loadItems();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        owner.loadItems();
    }
}
