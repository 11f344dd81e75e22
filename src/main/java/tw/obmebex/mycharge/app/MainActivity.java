/*
 * Main screen, holding a navigation drawer, a banner ad and one fragment container whose root is
 * the account fragment. onCreate builds the layout and the first fragment, registers a
 * DrawerCallback on the EventBus and sends a login network event. An intent from createIntent
 * instead opens an Explore fragment for a mission key on top of the account fragment. Back presses
 * are guarded by exitPending, which BackPressResetter and onResume clear. The ad view follows the
 * activity lifecycle and the ad visibility callbacks from ChangeListener.
 */
package tw.obmebex.mycharge.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.event.EventBus;
import tw.obmebex.mycharge.ning.message.MessageHelper;
import tw.obmebex.mycharge.account.ui.AccountFragment;
import tw.obmebex.mycharge.explore.ExploreFragment;
import tw.obmebex.mycharge.view.SoftwareStatementDialog;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements ChangeListener {

    public static Handler handler = new Handler();

    DrawerLayout drawer;
    private NavigationView navigationView;

    /**
     * Every fragment swap in this class targets this container id. DrawerItemListener uses the
     * same R.id.main_fragment directly.
     */
    public MainActivity() {
        fragmentContainerId = R.id.main_fragment;
    }

    /**
     * True from a first Back press at the root until a second press, the 3000 ms reset or the next
     * onResume.
     */
    boolean exitPending;

    private final int fragmentContainerId;

    /**
     * The flags clear any existing task, so the activity starts fresh. The fixed action string
     * marks the intent for onCreate, and the mission key travels under an extra with the same
     * name.
     */
    public static Intent createIntent(Context c, String missionKey) {
        Intent intent = new Intent(c, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setAction("abcd");
        intent.putExtra("abcd", missionKey);
        return intent;
    }


    /**
     * setupDrawer must run before setupAds, because setupDrawer inflates the layout that holds the
     * ad view. Fragments are added only on a fresh start. After recreation, the fragment manager
     * restores them itself.
     */
    private void restoreState(Bundle savedInstanceState, String missionKey) {
        setupDrawer();
        setupAds();

        if (savedInstanceState == null) {
            if(missionKey != null) {
                showDetailFragment(missionKey);
            } else {
                showHomeFragment();
            }
        }
    }

    private void applyToolbar(Toolbar toolbar) {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The account fragment becomes the root first. The Explore fragment is then added on the back
     * stack, so Back returns to the account screen.
     */
    private void showDetailFragment(String missionKey) {
        showHomeFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(fragmentContainerId, ExploreFragment.newInstanceWithKeyword(missionKey))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Registered under this class's name, so a DrawerCallback for this activity receives events
     * posted to that key.
     */
    private void registerListener() {
        EventBus.getInstance(getApplicationContext())
                .register(getClass().getName(), new DrawerCallback(this));
    }

    /**
     * Pops the whole back stack and makes a new AccountFragment the root. DrawerItemListener also
     * calls this for its account item.
     */
    final void showHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        fragmentManager.beginTransaction()
                .replace(fragmentContainerId, new AccountFragment())
                .commit();
    }


    private void setupDrawer() {
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));
    }

    /**
     * Shown through the platform fragment manager, not the support manager that holds the screens.
     */
    final void showStatementDialog() {
        SoftwareStatementDialog dialog = new SoftwareStatementDialog();
        dialog.show(getFragmentManager(), null);
    }

    private AdView adView;

    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private boolean adsHidden = false;

    @Override
    public void onAdVisibilityChanged(int requested) {
        // A visible request keeps the banner invisible while ads are hidden; other values pass through.
        int visibility = (requested == View.VISIBLE) ? (adsHidden ? View.INVISIBLE : View.VISIBLE) : requested;
        // Example: a VISIBLE request while adsHidden is true sets INVISIBLE and pauses the ad. A
        // GONE request sets GONE and also pauses it.
        if (adView != null) {
            adView.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                adView.resume();
            } else {
                adView.pause();
            }
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        applyToolbar(toolbar);
    }

    @Override
    public void onAdsHiddenChanged(boolean hidden) {
        // The flag is stored first, so later visibility requests take it into account. Only a
        // banner in the opposite visible state is flipped, so a GONE banner stays GONE.
        adsHidden = hidden;

        if (hidden && adView.getVisibility() == View.VISIBLE) {
            adView.setVisibility(View.INVISIBLE);
            adView.pause();
        } else if (!hidden && adView.getVisibility() == View.INVISIBLE) {
            adView.setVisibility(View.VISIBLE);
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press first.
        if (drawer.isDrawerOpen(navigationView)) {
            drawer.closeDrawer(navigationView);
        } else {
            // At the root with no exit pending, the first press only shows a hint and opens a 3000
            // ms window. A second press inside that window, or any press while the back stack has
            // entries, goes to the default handling.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !exitPending) {
                exitPending = true;

                MessageHelper.showToast(getApplicationContext(), getString(R.string.main_toast_leave_blocker_hint), false);

                new Handler().postDelayed(new BackPressResetter(this), 3000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String missionKey = null;
        if("abcd".equals(getIntent().getAction())) {
            missionKey = getIntent().getStringExtra("abcd");
            // Dropping the saved state makes super.onCreate skip fragment restoration.
            // restoreState then builds the fragments for the mission key from scratch.
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);

        restoreState(savedInstanceState, missionKey);
        registerListener();

        AnalyticsTracker.getInstance(this).sendLoginNetworkEvent();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed and the field set to null. onPause, onResume and
        // onAdVisibilityChanged check for null, so they skip it afterwards.
        if (adView != null) {
            adView.destroy();
            adView.removeAllViews();
            adView.destroyDrawingCache();
            adView = null;
        }

        // Releases the shared DataManager instance when this activity is destroyed.
        DataManager.getInstance(getApplicationContext()).release();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button, which applyToolbar shows as up, opens the drawer instead of
                // navigating up.
                drawer.openDrawer(Gravity.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to the activity cancels a pending exit, so the hint must be shown again
        // before Back leaves.
        exitPending = false;

        if (adView != null) {
            adView.resume();
        }
    }
}
