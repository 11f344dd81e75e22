package tw.obmebex.mycharge.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ae;

class CategoryPagerAdapter extends ae {
    final AccountAttributeFragment owner;

    public CategoryPagerAdapter(AccountAttributeFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment a(int i) {
        // Position 0 gives the category settings and position 1 the owner settings; any other
        // position gives null.
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = CategorySettingFragment.newInstance();
                break;
            case 1:
                fragment = OwnerSettingFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int b() {
        // Must stay in step with the positions handled in a(int).
        return 2;
    }
}
