/*
 * Keeps the shared page state in step with the pager, so a later tab rebuild can return to the
 * same mission type.
 */
package tw.obmebex.mycharge.secretary;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final SecretaryFragment host;


	PageChangeListener(SecretaryFragment host) {
		this.host = host;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing to do.
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to do.
	}


	@Override
	public void onPageSelected(int pos) {
		// The adapter is null during a rebuild in refreshTabs and when there are no missions, so
		// this check avoids a cast on null.
		if (host.pager.getAdapter() != null)
			host.state.selectedPage = ((MissionPagerAdapter) host.pager.getAdapter())
					.typeOfPage(pos);
	}
}
