package tw.obmebex.mycharge.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.AccountAttributeFragment;
import tw.obmebex.mycharge.account.ui.AccountFragment;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.ChargeRepositoryTest;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.option.OptionFragment;
import tw.obmebex.mycharge.secretary.SecretaryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshInstall() throws Exception {
        ChargeRepositoryTest.resetSingletons(RuntimeEnvironment.getApplication());
    }

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static void pick(MainActivity activity, int item) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        assertTrue(navigation.getMenu().performIdentifierAction(item, 0));
    }

    @Test
    public void startsOnAFreshInstallAndEachDrawerItemOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof AccountFragment);
        assertNotNull(activity.findViewById(R.id.adView));

        // the empty database got its schema and the built-in kinds and owners
        ChargeRepository repository = DataManager.getInstance(activity).getRepository();
        assertFalse(repository.getCategories().isEmpty());
        assertFalse(repository.getAccounts().isEmpty());
        assertTrue(repository.getEntries().isEmpty());

        pick(activity, R.id.main_drawer_item_attribute);
        assertTrue(shown(activity) instanceof AccountAttributeFragment);
        pick(activity, R.id.main_drawer_item_secretary);
        assertTrue(shown(activity) instanceof SecretaryFragment);
        pick(activity, R.id.main_drawer_item_option);
        assertTrue(shown(activity) instanceof OptionFragment);
        pick(activity, R.id.main_drawer_item_account);
        assertTrue(shown(activity) instanceof AccountFragment);
    }
}
