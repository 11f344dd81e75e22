/*
 * Robolectric test of MainActivity on a freshly wiped install. It runs the whole activity
 * lifecycle, then checks the home screen, the ad view and the seeded database. It then walks the
 * navigation drawer with openDrawerItem, using mainFragment to check that each item puts its own
 * fragment in the main area, and ends back on the account screen.
 */
package tw.obmebex.mycharge.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.mainFragment;
import static tw.obmebex.mycharge.AppTestSupport.openDrawerItem;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.AccountAttributeFragment;
import tw.obmebex.mycharge.account.ui.AccountFragment;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.option.OptionFragment;
import tw.obmebex.mycharge.secretary.SecretaryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startFresh() {
        // Wipes stored data first, so startup runs as on a first launch.
        freshInstall();
    }

    @Test
    public void startsOnAFreshInstallAndEachDrawerItemOpensItsScreen() {
        // setup drives create, start and resume, so the first fragment and the database are ready
        // before the assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(mainFragment(activity) instanceof AccountFragment);
        assertNotNull(activity.findViewById(R.id.adView));

        // the empty database got its schema and the built-in kinds and owners
        ChargeRepository repository = DataManager.getInstance(activity).getRepository();
        // Kinds and owners exist but no charges: starting fills the empty database with built-in
        // rows only.
        assertFalse(repository.getCategories().isEmpty());
        assertFalse(repository.getAccounts().isEmpty());
        assertTrue(repository.getEntries().isEmpty());

        openDrawerItem(activity, R.id.main_drawer_item_attribute);
        assertTrue(mainFragment(activity) instanceof AccountAttributeFragment);
        openDrawerItem(activity, R.id.main_drawer_item_secretary);
        assertTrue(mainFragment(activity) instanceof SecretaryFragment);
        openDrawerItem(activity, R.id.main_drawer_item_option);
        assertTrue(mainFragment(activity) instanceof OptionFragment);
        // Going back to the account item proves the first screen can be reopened after other
        // screens replaced it.
        openDrawerItem(activity, R.id.main_drawer_item_account);
        assertTrue(mainFragment(activity) instanceof AccountFragment);
    }
}
