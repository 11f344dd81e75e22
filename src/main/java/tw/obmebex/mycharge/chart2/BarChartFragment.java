/*
 * Hosts a bar chart screen for a list of charges and a query, showing either a category or an
 * owner chart as a child in R.id.content. newInstance stores the charges and query and parses the
 * filters. onCreateView then hides the activity's ad banner, installs the toolbar, shows the first
 * filter's description or a default title, tracks the filter and opens the category chart. The
 * options menu opens a two-item dialog, and the choice calls showCategoryChart or showOwnerChart.
 */
package tw.obmebex.mycharge.chart2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;

public class BarChartFragment extends Fragment {

    /**
     * Charges given to newInstance and passed on, unchanged, to whichever child chart is shown.
     */
    private List<Charge> charges;

    /**
     * Result of parsing expression in newInstance; onCreateView treats null and empty the same
     * way, as no filter.
     */
    private List<ExploreFilter> filters;

    /**
     * Query string from newInstance, kept so both child charts are built from the same query.
     */
    private String expression;

    /**
     * Found in onCreateView, which must happen before setupToolbar hands it to the activity as its
     * action bar.
     */
    private Toolbar toolbar;

    /**
     * Puts a CategoryBarChartFragment into R.id.content, built from the same charges and query.
     */
    final void showCategoryChart() {
        getChildFragmentManager()
            .beginTransaction()
            .replace(
                R.id.content,
                CategoryBarChartFragment.newInstance(getActivity(), charges, expression)
            )
            .commit();
    }

    /**
     * Same as showCategoryChart, but puts OwnerBarChartFragment into R.id.content.
     */
    final void showOwnerChart() {
        getChildFragmentManager()
            .beginTransaction()
            .replace(
                R.id.content,
                OwnerBarChartFragment.newInstance(getActivity(), charges, expression)
            )
            .commit();
    }

    /**
     * Fields are set directly on the new instance. The filters are parsed from the query, and
     * only the first one is used, for the subtitle and for tracking.
     */
    public static Fragment newInstance(Context context, List<Charge> charges, String expression) {
        BarChartFragment f = new BarChartFragment();
        f.charges = charges;
        f.expression = expression;
        f.filters = ExploreFilter.parse(context, expression);
        return f;
    }

    /**
     * Needs an AppCompatActivity host. It hides the title and shows the custom view, and
     * onCreateView undoes both when there is no filter to describe.
     */
    private void setupToolbar() {
        // Without this call onCreateOptionsMenu is not invoked, so the view menu item would never
        // appear.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * The value getActivity() returns must implement ChangeListener, or this cast throws ClassCastException.
     */
    private void hideAdBanner() {
        ((ChangeListener) getActivity()).onAdVisibilityChanged(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_bar, null);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        hideAdBanner();
        setupToolbar();
        TextView txt = (TextView) view.findViewById(R.id.express);
        // With no filter, the plain all-data title replaces the subtitle and the tracker is given
        // null instead of a filter.
        if (filters != null && filters.size() > 0) {
            txt.setText(filters.get(0).describe(getActivity()));
            txt.setVisibility(View.VISIBLE);

            AnalyticsTracker.getInstance(getActivity())
                .getNetworkLineTracker()
                .trackLineCheck(filters.get(0));

        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
            txt.setVisibility(View.GONE);
            toolbar.setTitle(getString(R.string.fgm_chart_use_all_data));

            AnalyticsTracker.getInstance(getActivity())
                .getNetworkLineTracker()
                .trackLineCheck(null);
        }
        // Every new view starts on the category chart, replacing any child already in
        // R.id.content.
        showCategoryChart();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_chart, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only R.id.menu_view is handled here; other items go to the superclass. The dialog's
        // first item is by category and the second by owner, which is the order
        // ChartTypeClickListener relies on.
        boolean processed = false;
        switch (item.getItemId()) {
            case R.id.menu_view:
                processed = true;
                IconChoiceDialog
                    .create()
                    .addItem(R.drawable.ic_category_abs, getString(R.string.fgm_chart_divider_by_category))
                    .addItem(R.drawable.ic_owner_abs, getString(R.string.fgm_chart_divider_by_owner))
                    .setOnClickListener(new ChartTypeClickListener(this))
                    .build()
                    .show(getFragmentManager(), null);
                break;
        }
        if (!processed) {
            return super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counted on each start, so returning to this screen is tracked again.
        AnalyticsTracker.getInstance(getActivity().getApplicationContext()).getScreenTracker().trackCharBarScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
