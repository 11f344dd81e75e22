/*
 * Shows charges from the repository under the current query and keeps a header summary in step
 * with the scrolled list. onStart takes a snapshot of the entries, refreshExpress parses the query
 * held by the presenter into filters, shows the first filter's description and starts a
 * TransactionLoader, and resetSelection then fills the header again. Helper listeners and
 * runnables in this package reach back into its package-private fields, such as presenter,
 * adapter, rootView and guideOverlay. A spotlight overlay is added to the window's decor view and
 * must be removed in onStop. The repository observer is added in onResume and removed in onStop.
 */
package tw.obmebex.mycharge.explore;

import android.animation.LayoutTransition;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeListFilter;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.query.QueryCallback;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.cache.LongCache;
import tw.obmebex.mycharge.view.SpotlightLayout;
import tw.obmebex.mycharge.view.SpotlightTarget;

public class ExploreFragment extends Fragment implements QueryCallback {
    /**
     * Holds the query or date that decides which charges are listed; the factory methods set it
     * before the fragment is attached.
     */
    SearchState presenter = new SearchState(this);
    private TextView expressText;
    ChargeListFilter dataSource;
    TransactionAdapter adapter;

    private SummaryDelegate headerController;
    RecyclerViewExpandableItemManager expandableManager;
    RecyclerView recyclerView;
    /**
     * Holds the query start time under stopwatchKey; it is created lazily in startTimer and read
     * and cleared by reportStats.
     */
    private LongCache stopwatch;
    private final int stopwatchKey = 1;

    private DataSetObserver dataObserver = new DataChangeObserver(this) ;
    ItemClickCallback itemListener = new ItemClickHandler(this);

    View rootView;
    SpotlightLayout guideOverlay;

    /**
     * The day, month and year whose summaries the header last showed; -1 means none, which forces
     * the next selection to fill the header.
     */
    private int lastYear = -1;
    private int lastMonth = -1;
    private int lastDay = -1;

    Toolbar toolbar;

    private void registerDataObserver() {
        DataManager.getInstance(getActivity()).getRepository().addObserver(dataObserver);
    }

    private void unregisterDataObserver() {
        DataManager.getInstance(getActivity()).getRepository().removeObserver(dataObserver);
    }

    private void hideGuide() {
        removeGuideView();
    }

    /**
     * The null check makes further calls do nothing once the manager has been released; the
     * adapter is detached so the list no longer holds it.
     */
    final void releaseList() {
        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;

            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
        }
    }

    private void hideAdBanner() {
        ((ChangeListener) getActivity()).onAdVisibilityChanged(View.GONE);
    }

    private void setupToolbar() {
        // Only size changes of the toolbar's parent are animated; views that appear or disappear
        // in it change at once.
        ViewGroup parent = (ViewGroup) toolbar.getParent();
        LayoutTransition l = new LayoutTransition();
        l.enableTransitionType(LayoutTransition.CHANGING);
        l.disableTransitionType(LayoutTransition.APPEARING);
        l.disableTransitionType(LayoutTransition.DISAPPEARING);
        l.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        l.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        parent.setLayoutTransition(l);

        setHasOptionsMenu(true);
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // The title is hidden and the custom view is shown, so the action bar shows the toolbar's
        // own content instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void setupRecyclerView() {

        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));

    }

    private void setupHeader() {
        View headerView = rootView.findViewById(R.id.header);
        SummaryViewImpl head = new SummaryViewImpl(headerView, new SummaryCallbackImpl(this));
        headerController = new SummaryDelegate(this, head);
    }

    public static Fragment newInstanceWithDate(Fragment c, int target, Date date) {
        ExploreFragment f = new ExploreFragment();
        f.presenter.setDate(date);
        // The calling fragment and its request code are stored as the target so a result can be
        // sent back to it.
        f.setTargetFragment(c, target);
        return f;
    }

    public static Fragment newInstanceWithKeyword(String keyword) {
        ExploreFragment f = new ExploreFragment();
        f.presenter.setQuery(keyword, false);
        return f;
    }


    /**
     * The ChargeListFilter is built from the repository list at this moment, so entries changed
     * later appear only after another call.
     */
    final void loadData() {
        List<Charge> all = DataManager.getInstance(getActivity()).getRepository().getEntries();
        dataSource = new ChargeListFilter(all);
        refreshExpress();
        resetSelection();

    }

    final void onItemSelected(int flatPosition, View view) {
        if (getActivity() != null && adapter != null && view != null) {
            // The detail part is shown only for rows after the first, so resetSelection, which
            // passes position 0, always hides it.
            headerController.getSummaryView().setDetailVisible(flatPosition > 0);
            updateSelectedItem(view);
        }

    }

    final void startTimer(long now) {
        if (stopwatch == null) {
            stopwatch = new LongCache();
        }
        stopwatch.put(stopwatchKey, now);
    }


    /**
     * Only group rows update the header. If day 5 and day 6 of the same month are selected in
     * turn, only the day summary changes; if the month changes, both the day and month summaries
     * are reloaded.
     */
    private void updateSelectedItem(View view) {

        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);

        if (holder instanceof ExploreGroupHolder) {
            DateGroup g = ((ExploreGroupHolder) holder).getGroup();
            // The day is tested first, while lastMonth and lastYear still hold the last shown.
            if (g.day != lastDay || g.month != lastMonth || g.year != lastYear) {
                DateGroup g2 = adapter.findDay(g.year, g.month, g.day);
                // A row posted before a search replaced the list may name a day the new list lacks.
                if (g2 == null) return;
                headerController.setDateSummary(g.day, g2.total);
                lastDay = g.day;
            }
            if(g.month != lastMonth || g.year != lastYear) {
                MonthGroup m = adapter.findMonth(g.year, g.month);
                headerController.setMonthSummary(g.year, g.month, m.total);
                lastMonth = g.month;
                lastYear = g.year;
            }
        }

    }

    /**
     * Nothing is sent unless startTimer stored a positive time. A start of 1000 and a current time
     * of 1250 give a timing of 250 ms, sent with the full and matching counts. The stopwatch is
     * cleared in every case, so each start is reported at most once.
     */
    final void reportStats(List<ExploreFilter> options) {
        long start = stopwatch.getValue(stopwatchKey);
        if (start > 0) {
            List<Charge> all = dataSource.getCharges();
            int originTotal = all != null ? all.size() : 0;
            List<Charge> filtered = adapter.getTransactions();
            int matchTotal = filtered != null ? filtered.size() : 0;
            long time = System.currentTimeMillis() - start;
            String type = "";
            // With no filters the query type is sent as an empty string.
            if (options != null && options.size() > 0) {
                type = options.get(0).getFilterText();
            }
            AnalyticsTracker.getInstance(getActivity().getApplicationContext())
                    .sendExploreQueryTiming(originTotal, matchTotal, type, time);
        }
        stopwatch.clear();
    }

    private void setupChartButton() {
        rootView.findViewById(R.id.btn_chart).setOnClickListener(new ChartTypeClickListener(this));
    }

    /**
     * The preference defaults to true and is set to false right away, so a second creation of the
     * view skips this.
     */
    private void showGuideOnce() {
        // The guide is shown automatically only on the first visit.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("eclipse-1", true)) {

            // Posting defers the work until the root view has gone through its queue, after the
            // views the guide points at exist.
            rootView.post(new RefreshRunnable(this));

            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .edit().putBoolean("eclipse-1", false).commit();
        }
    }

    /**
     * Clearing the remembered date makes the first visible row fill both the day and month
     * summaries again. The total for all entries is shown only once an adapter exists.
     */
    final void resetSelection() {
        lastDay = -1;
        lastMonth = -1;
        lastYear = -1;
        headerController.getSummaryView().clear();
        if(adapter != null) {
            headerController.setAllSummary(adapter.getRoot().total);
        }
        // getChildAt returns null for an empty list, and onItemSelected then does nothing.
        onItemSelected(0, recyclerView.getChildAt(0));

    }

    private void removeGuideView() {
        if (guideOverlay != null) {
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(guideOverlay);
            guideOverlay = null;
        }
    }

    final void showGuide() {
        // Removing any earlier overlay first keeps repeated guide requests from stacking overlays.
        removeGuideView();

        guideOverlay = new SpotlightLayout(getActivity().getApplicationContext());
        guideOverlay.setFilterColor(getResources().getColor(R.color.abs_hightlight_guide_bg));

        TextPaint labelPaint = new TextView(getActivity().getApplicationContext()).getPaint();
        labelPaint.setColor(0xff2196f3);

        // Converts 12 dp to pixels; at a density of 2 the margin is 24 px.
        int textMargin = (int)(getResources().getDisplayMetrics().density * 12);

        List<SpotlightTarget> targets = new ArrayList<SpotlightTarget>();
        targets.add(new SearchGuideTarget(this, labelPaint, textMargin));
        targets.add(new ChartGuideTarget(this, labelPaint, textMargin));

        guideOverlay.setTarget(targets);

        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(guideOverlay);
        TextView textView = new TextView(getActivity());
        int padding = (int)(getResources().getDisplayMetrics().density * 12);
        textView.setPadding(padding, padding, padding, padding);

        textView.setTextColor(getResources().getColor(
                R.color.primary_text_default_material_light));
        textView.setGravity(Gravity.LEFT);
        textView.setLineSpacing(1f, 1.3f);

        String html = getString(R.string.explore_guide_center_html);
        textView.setText(Html.fromHtml(html));

        // The centered guide text is added on a later pass, after the overlay has joined the decor
        // view.
        guideOverlay.post(new GuideTextPoster(this, textView));

    }

    final void refreshExpress() {
        String express = presenter.getQuery();
        // Only the first filter is described, but the loader receives the whole list.
        List<ExploreFilter> filtered = ExploreFilter.parse(getActivity(), express);
        String desc = "";
        if(filtered != null && filtered.size() > 0) {
            desc = filtered.get(0).describe(getActivity());
        }
        expressText.setText(desc);
        // An empty description hides the line entirely, so no blank space is left.
        expressText.setVisibility("".equals(desc) ? View.GONE : View.VISIBLE);
        (new TransactionLoader(this, filtered)).execute();
    }


    @Override
    public View onCreateView(LayoutInflater i, ViewGroup container, Bundle savedInstanceState) {
        hideAdBanner();

        // The header, chart button and guide targets all look up views under rootView, so it must
        // be set before the setup calls below.
        rootView = i.inflate(R.layout.n2_fgm_explore, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        setupToolbar();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        expressText = (TextView) rootView.findViewById(R.id.express);
        rootView.findViewById(R.id.btn_search)
                .setOnClickListener(new SearchClickListener(this));
        expressText.setOnClickListener(new ExpressClickListener(this));
        setupRecyclerView();
        // The header must exist before onStart, because loadData calls resetSelection, which uses
        // headerController.
        setupHeader();
        setupChartButton();
        showGuideOnce();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.guide, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_page_guide:
                handled = true;
                showGuide();
                break;
        }

        // Only the guide item counts as handled here; any other item is passed to the superclass.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is rebuilt on every start, so returning to the screen picks up the current
        // repository contents.
        loadData();
        AnalyticsTracker.getInstance(getActivity().getApplicationContext())
                .getScreenTracker().trackExploreScreen();
    }

    @Override
    public void onStop() {
        // The overlay is removed before the fragment stops, since it is attached outside the
        // fragment's own views.
        hideGuide();
        unregisterDataObserver();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        releaseList();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registration must stay paired with the removal in onStop(). Otherwise the repository
        // keeps holding this fragment's observer.
        registerDataObserver();
    }

    /** Takes the query of a query dialog that the system recreated, as SearchResultCallback does. */
    @Override
    public void onQuery(String queryString) {
        // A new click listener wraps this fragment, so empty queries are dropped just as they are
        // from a live dialog.
        new SearchResultCallback(new SearchClickListener(this)).onQuery(queryString);
    }

}
