/*
 * Hosts a two-page pager of category and owner settings under a toolbar, and draws first-run
 * spotlight guides over the whole window. onCreateView wires the toolbar, tab layout and pager,
 * picks the starting page from initialTab and asks for the matching guide. Each guide shows
 * automatically at most once, gated by a boolean preference, and the options menu can reopen the
 * guide for the current page. Guide overlays live in the activity's decor view and are tracked by
 * guideOverlay, so a new guide or onStop removes the previous one. The host activity must
 * implement ChangeListener and be an AppCompatActivity, since both casts are unchecked.
 */
package tw.obmebex.mycharge.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.LimitChecker;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.view.SpotlightLayout;
import tw.obmebex.mycharge.view.SpotlightTarget;

public class AccountAttributeFragment extends Fragment{

    private Toolbar toolbar;
    private View rootView;
    /**
     * Set only through newInstance; the value 2 opens the owner page and any other value the
     * category page.
     */
    private int initialTab;
    ViewPager viewPager;
    /**
     * The spotlight overlay currently attached to the decor view, or null; each guide replaces it
     * and removeGuideOverlay clears it.
     */
    SpotlightLayout guideOverlay;

    /**
     * The tab is kept in a plain field, not in arguments, so a fragment recreated through its
     * no-argument constructor starts with initialTab 0 and shows the category page.
     */
    public static Fragment newInstance(int tab) {
        AccountAttributeFragment f = new AccountAttributeFragment();
        f.initialTab = tab;
        return f;
    }

    /**
     * Converts the screen height to dp (1920 px at density 3.0 gives 640 dp) and reports VISIBLE
     * or GONE to the ChangeListener. The object from getActivity() must implement ChangeListener or
     * the cast throws.
     */
    private void updateAdVisibility() {
        DisplayMetrics m = getResources().getDisplayMetrics();
        float dpHeight = m.heightPixels / m.density;
        boolean islargerHeight = LimitChecker.isOverLimit(dpHeight);
        int vis = islargerHeight ? View.VISIBLE : View.GONE;
        ((ChangeListener) getActivity()).onAdVisibilityChanged(vis);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate layout
        View v = inflater.inflate(R.layout.v3_fgm_account_attribute, null);
        rootView = v;

        // toolbar
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        updateAdVisibility();
        setupToolbar();

        // pager and tab layout
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        // The adapter gets this fragment and the child fragment manager, so its pages are nested
        // fragments owned by this one.
        viewPager.setAdapter(new CategoryPagerAdapter(AccountAttributeFragment.this, getChildFragmentManager()));
        TabLayout tab = (TabLayout) v.findViewById(R.id.tab);
        // Below Lollipop, the first child of the TabLayout, its tab strip, gets a card background
        // drawable.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            tab.getChildAt(0).setBackgroundResource(R.drawable.card_abs_btm);
        // Tabs are added at explicit positions 0 and 1, matching pager pages 0 and 1, which the
        // guide menu item switches on.
        tab.addTab(tab.newTab().setIcon(R.drawable.ic_category_abs).setText(R.string.fgm_account_setting_tab_category), 0);
        tab.addTab(tab.newTab().setIcon(R.drawable.ic_owner_abs).setText(R.string.fgm_account_setting_tab_owner), 1);
        // These two listeners keep the tab selection and the pager page in step in both
        // directions; removing either leaves one side stale.
        tab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        viewPager.addOnPageChangeListener(new PageGuideListener(this));

        // set initial page
        switch(initialTab){
            case 2:
                // Jumps to page 1 without animation before posting the owner guide.
                viewPager.setCurrentItem(1, false);
                showOwnerGuide();
                break;
            // Any other value, including the default 0, stays on page 0.
            default:
                showCategoryGuide();
                break;
        }

        return v;
    }

    /**
     * Installs the toolbar as the activity's support action bar with its title shown;
     * setHasOptionsMenu makes the framework call this fragment's onCreateOptionsMenu and
     * onOptionsItemSelected.
     */
    private void setupToolbar(){
        // toolbar
        toolbar.setTitle(R.string.main_drawer_item_attribute);
        setHasOptionsMenu(true);
        ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menu resources are inflated into the same menu, so their items appear together.
        inflater.inflate(R.menu.guide, menu);
        inflater.inflate(R.menu.adview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()){
            case R.id.menu_hide_adview:
                ((ChangeListener) getActivity()).onAdsHiddenChanged(true);
                handled = true;
                break;
            case R.id.menu_page_guide:
                ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
                // The guide follows the page on screen: 0 is categories, 1 is owners; any other
                // index shows nothing, but the item still counts as handled.
                switch (pager.getCurrentItem()){
                    case 0: showCategoryGuideSteps(); break;
                    case 1: showOwnerGuideSteps(); break;
                }
                handled = true;
                break;
        }
        // Items not matched above fall through to the default handling.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    /**
     * Shows the category guide only the first time: "g4" defaults to true and is set to false
     * right after posting, and commit writes it synchronously, so later calls do nothing.
     */
    final void showCategoryGuide() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean doWork = pref.getBoolean("g4", true);
        if(doWork){
            // Posting defers the runnable to a later main-thread message, after onCreateView has
            // returned.
            viewPager.post(new CategoryGuideRunnable(this));
            pref.edit().putBoolean("g4", false).commit();
        }
    }

    /**
     * Builds the category spotlight. It first drops any existing overlay, then adds a new one over
     * the whole window that highlights the category tab and the view tagged as the add button,
     * with a centered HTML tooltip.
     */
    final void showCategoryGuideSteps(){

        removeGuideOverlay();
        guideOverlay = new SpotlightLayout(getActivity().getApplicationContext());
        guideOverlay.setFilterColor(getResources().getColor(R.color.abs_hightlight_guide_bg));

        float density = getResources().getDisplayMetrics().density;

        // Tooltip padding is 12 dp on every side; at density 3.0 that is 36 px.
        int pad_left = (int) (12 * density);
        int pad_top = (int) (12 * density);
        int pad_right = (int) (12 * density);
        int pad_bottom = (int) (12 * density);

        // Targets are added only for views that are found, so the overlay can end up with one
        // highlight or none.
        List targets = new ArrayList<SpotlightTarget>();
        // Child 0 of the TabLayout is its strip of tab views, and child 0 of that strip is the
        // category tab.
        ViewGroup tabStrip = (ViewGroup) ((TabLayout) rootView.findViewById(R.id.tab)).getChildAt(0);
        if(tabStrip != null){
            View categoryButtons = tabStrip.getChildAt(0);
            if(categoryButtons != null) targets.add(new WideRectTarget(this, categoryButtons));
        }
        // The add button is found by a view tag taken from string resources, searched through the
        // whole fragment view.
        View addBtn = rootView.findViewWithTag(getString(R.string.fgm_categoryr_setting_btn_tag));
        if(addBtn != null){
            targets.add(new CircleTarget(this, addBtn));
        }

        // The overlay is attached to the activity's decor view, so it also covers the toolbar and
        // tabs, not only this fragment.
        guideOverlay.setTarget(targets);
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(guideOverlay);

        // for center tooltip
        final TextView centerTooltip = new TextView(getActivity());
        centerTooltip.setPadding(pad_left, pad_top, pad_right, pad_bottom);
        centerTooltip.setTextColor(getResources().getColor(R.color.primary_text_default_material_light));
        centerTooltip.setGravity(Gravity.LEFT);
        centerTooltip.setLineSpacing(1, 1.3f);
        centerTooltip.setText(Html.fromHtml(getString(R.string.fgm_category_setting_center_html)));
        // The tooltip runnable is posted to the overlay, so it runs after the overlay has been
        // added to the decor view.
        guideOverlay.post(new AddCenteredTextRunnable(this, centerTooltip));
    }

    /**
     * Uses the same one-time gate as the category guide, with its own "g5" preference.
     */
    final void showOwnerGuide(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean doWork = pref.getBoolean("g5", true);
        if(doWork){
            viewPager.post(new OwnerGuideRunnable(this));
            pref.edit().putBoolean("g5", false).commit();
        }
    }

    /**
     * Mirrors showCategoryGuideSteps for the owner page: it highlights tab 1 with a rectangle
     * target and the owner add button with a hint circle, and uses the owner tooltip text.
     */
    final void showOwnerGuideSteps(){

        removeGuideOverlay();
        guideOverlay = new SpotlightLayout(getActivity().getApplicationContext());
        guideOverlay.setFilterColor(getResources().getColor(R.color.abs_hightlight_guide_bg));

        float density = getResources().getDisplayMetrics().density;

        int pad_left = (int) (12 * density);
        int pad_top = (int) (12 * density);
        int pad_right = (int) (12 * density);
        int pad_bottom = (int) (12 * density);

        List targets = new ArrayList<SpotlightTarget>();
        ViewGroup tabStrip = (ViewGroup) ((TabLayout) rootView.findViewById(R.id.tab)).getChildAt(0);
        if(tabStrip != null){
            // Child 1 of the tab strip is the owner tab that was added at position 1.
            View ownerButtons = tabStrip.getChildAt(1);
            if(ownerButtons != null) targets.add(new RectTarget(this, ownerButtons));
        }
        View addBtn = rootView.findViewWithTag(getString(R.string.fgm_owner_setting_btn_tag));
        if(addBtn != null){
            targets.add(new CircleHintTarget(this, addBtn));
        }

        guideOverlay.setTarget(targets);
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(guideOverlay);

        // for center tooltip
        final TextView centerTooltip = new TextView(getActivity());
        centerTooltip.setPadding(pad_left, pad_top, pad_right, pad_bottom);
        centerTooltip.setTextColor(getResources().getColor(R.color.primary_text_default_material_light));
        centerTooltip.setGravity(Gravity.LEFT);
        centerTooltip.setLineSpacing(1, 1.3f);
        centerTooltip.setText(Html.fromHtml(getString(R.string.fgm_owner_setting_center_html)));
        guideOverlay.post(new AddCenteredLabelRunnable(this, centerTooltip));

    }

    /**
     * Detaches the current overlay from the decor view and forgets it; when guideOverlay is null
     * this does nothing, so calling it twice has no further effect.
     */
    private void removeGuideOverlay(){
        if(guideOverlay != null){
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(guideOverlay);
            guideOverlay = null;
        }
    }

    @Override
    public void onStop() {
        // The decor view belongs to the activity, not the fragment, so the overlay is removed here
        // to keep it from staying over other screens after this fragment stops.
        removeGuideOverlay();
        super.onStop();
    }
}
