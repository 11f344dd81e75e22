/*
 * Forwards repository changes and invalidations alike to CategorySettingFragment. Each one marks
 * the data as changed for the widget broadcast in onPause() and rebuilds the list adapter from the
 * current categories.
 */
package tw.obmebex.mycharge.account;

import android.database.DataSetObserver;

class CategoryDataObserver extends DataSetObserver {

    final CategorySettingFragment f;

    CategoryDataObserver(CategorySettingFragment fragment){
        super();
        f = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        f.dataChanged = true;
        f.refreshList();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        f.dataChanged = true;
        f.refreshList();
    }
}
