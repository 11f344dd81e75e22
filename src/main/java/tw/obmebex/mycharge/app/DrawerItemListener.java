package tw.obmebex.mycharge.app;

import android.support.design.widget.NavigationView.OnNavigationItemSelectedListener;
import android.support.v4.app.u;
import android.view.MenuItem;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.option.OptionFragment;
import tw.obmebex.mycharge.account.AccountAttributeFragment;
import tw.obmebex.mycharge.secretary.SecretaryFragment;

class DrawerItemListener implements OnNavigationItemSelectedListener {
    final MainActivity activity;

    DrawerItemListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);

        u fragmentManager = activity.f();

        switch(item.getItemId()) {
            case R.id.main_drawer_item_account:
                activity.showHomeFragment();

                break;

            case R.id.main_drawer_item_attribute:
                fragmentManager.a(null, 1);

                fragmentManager.a()
                        .b(R.id.main_fragment, new AccountAttributeFragment())
                        .a();

                break;

            case R.id.main_drawer_item_secretary:
                fragmentManager.a(null, 1);

                fragmentManager.a()
                        .b(R.id.main_fragment, new SecretaryFragment())
                        .a();

                break;

            case R.id.main_drawer_item_option:
                fragmentManager.a(null, 1);

                fragmentManager.a()
                        .b(R.id.main_fragment, new OptionFragment())
                        .a();

                break;
        }

        activity.drawer.post(new DrawerCloseTask(this));
        return true;
    }
}
