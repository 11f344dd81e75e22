/*
 * Pager listener that reacts only to scroll-state changes. It reads the current item from the
 * owner's pager and asks the owner to show the matching guide.
 */
package tw.obmebex.mycharge.account;

import android.support.v4.view.ViewPager;

/**
 * Shows the guide for the page the pager settles on: page 0 for categories, page 1 for owners.
 * Other pages show nothing.
 */
class PageGuideListener implements ViewPager.OnPageChangeListener {

    final AccountAttributeFragment owner;

    PageGuideListener(AccountAttributeFragment owner) {
        this.owner = owner;
    }

    /**
     * Left empty because the guide depends only on the page where the pager settles.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Acts only once scrolling has stopped, so intermediate pages during a swipe are skipped.
        if (state == ViewPager.SCROLL_STATE_IDLE) {

            // Read from the owner's pager at idle rather than taken from onPageSelected, so it is
            // the page actually showing.
            int position = owner.viewPager.getCurrentItem();

            switch (position) {

                case 0:
                    owner.showCategoryGuide();
                    break;
                case 1:
                    owner.showOwnerGuide();
                    break;
            }
        }
    }
}
