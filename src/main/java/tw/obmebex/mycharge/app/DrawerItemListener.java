/*
 * Handles a selection in MainActivity's navigation drawer by replacing the fragment in the main
 * container. Every branch empties the back stack first, so the chosen screen becomes the root and
 * Back does not return to the previous one. The account item calls showHomeFragment, which clears
 * the stack in the same way. After the switch, the drawer close is posted to the drawer view
 * instead of being run inline.
 */
package tw.obmebex.mycharge.app;

import android.support.design.widget.NavigationView.OnNavigationItemSelectedListener;
import android.support.v4.app.FragmentManager;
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

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        switch(item.getItemId()) {
            case R.id.main_drawer_item_account:
                activity.showHomeFragment();

                break;

            case R.id.main_drawer_item_attribute:
                // Popping with a null name and the inclusive flag removes every back stack entry
                // before the replace. This includes an Explore fragment that showDetailFragment
                // put on the stack.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                fragmentManager.beginTransaction()
                        .replace(R.id.main_fragment, new AccountAttributeFragment())
                        .commit();

                break;

            case R.id.main_drawer_item_secretary:
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                fragmentManager.beginTransaction()
                        .replace(R.id.main_fragment, new SecretaryFragment())
                        .commit();

                break;

            case R.id.main_drawer_item_option:
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                fragmentManager.beginTransaction()
                        .replace(R.id.main_fragment, new OptionFragment())
                        .commit();

                break;
        }

        // An unknown item id changes no fragment, but the drawer still closes. Returning true
        // marks the tapped item as the selected one.
        activity.drawer.post(new DrawerCloseTask(this));
        return true;
    }
}
