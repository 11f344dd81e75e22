/*
 * Pager adapter with two fixed pages. Page 0 holds the category settings and page 1 the owner
 * settings; each page is created by its newInstance whenever FragmentPagerAdapter asks for it.
 */
package tw.obmebex.mycharge.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CategoryPagerAdapter extends FragmentPagerAdapter {
    final AccountAttributeFragment owner;

    public CategoryPagerAdapter(AccountAttributeFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = CategorySettingFragment.newInstance();
                break;
            case 1:
                fragment = OwnerSettingFragment.newInstance();
                break;
            default:
                // Any position past 1 gives null; getCount keeps such positions from being
                // requested.
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the positions handled in getItem(int).
        return 2;
    }
}
