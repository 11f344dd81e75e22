/*
 * Bridges mission-manager data notifications to the secretary screen: any change or invalidation
 * makes the host fragment rebuild all its tabs and pages.
 */
package tw.obmebex.mycharge.secretary;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

	final SecretaryFragment host;


	AdapterDataObserver(SecretaryFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		host.refreshTabs();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
		host.refreshTabs();
	}
}
