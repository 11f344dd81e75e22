/*
 * Reports each newly selected pager page to the balance updater as a date change.
 */
package tw.obmebex.mycharge.account.ui;

import android.support.v4.view.ViewPager;

import java.util.Date;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AccountFragment host;

    PageChangeListener(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Date date = DatePagerAdapter.dateAt(position);
        // The page's date comes from the pager's shared base date: position 103 is 3 days after
        // the base date.
        host.summaryPresenter.onPageChanged(date, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
