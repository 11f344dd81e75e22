/*
 * Reloads the explore list when the observed data set reports a change or an invalidation, by
 * calling the fragment's loadData in both callbacks.
 */
package tw.obmebex.mycharge.explore;

import android.database.DataSetObserver;

class DataChangeObserver extends DataSetObserver {
    final ExploreFragment fragment;

    DataChangeObserver(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.fragment.loadData();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        this.fragment.loadData();
    }
}
