package tw.obmebex.mycharge.account.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * Supply view pager its fragments
 * Handle create/destroy events
 *
 */
public class DatePagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> fragments;
    /**
     * Static, so all instances and dateAt share one base date. dateAt needs bind to have run
     * first.
     */
    private static Date baseDate;

    public DatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new SparseArray<Fragment>();
    }

    public static Date dateAt(int position) {
        return offsetDate(position);
    }

    //Date offset starting from base date
    private static Date offsetDate(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        // Position 100 is the base date, e.g. 99 is the day before and 130 is thirty days after.
        calendar.add(Calendar.DAY_OF_YEAR, position - 100);
        return calendar.getTime();
    }

    //Twice the start position, so the pager can scroll both ways
    @Override
    public int getCount() {
        return 200;
    }

    @Override
    public Fragment getItem(int position) {
        offsetDate(position);
        Fragment f = AccountPageFragment.newInstance(position);
        // Kept so getFragment can reach live pages. The entry is removed again when its page is
        // destroyed.
        fragments.put(position, f);
        return f;
    }

    //Every page is rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void bind(ViewPager pager, Date date) {
        baseDate = date;
        pager.setAdapter(this);
        // Starts in the middle of 0..199, which covers 100 days before the base date and 99 days
        // after it.
        pager.setCurrentItem(100);
        notifyDataSetChanged();
    }

    // Pages restored from saved state come back without getItem, so they are kept here too.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object f = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) f);
        return f;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
