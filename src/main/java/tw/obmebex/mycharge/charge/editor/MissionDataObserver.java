/*
 * Rebuilds the mission list whenever the mission manager reports a change or an invalidation; both
 * paths call reloadList, which installs a fresh adapter.
 */
package tw.obmebex.mycharge.charge.editor;

import android.database.DataSetObserver;

class MissionDataObserver extends DataSetObserver {
	final MissionListFragment fragment;
	
	MissionDataObserver( MissionListFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		
		fragment.reloadList();
	}
	
	@Override
	public void onInvalidated() {
		super.onInvalidated();
		
		fragment.reloadList();
	}
}
