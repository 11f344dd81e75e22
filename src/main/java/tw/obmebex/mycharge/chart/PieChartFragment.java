/*
 * Shows a pie chart of charge amounts in a fragment that takes over the host's toolbar and tells
 * the host to hide its ad banner. newInstance stores the charges and a filter expression, and
 * onCreateView parses that expression, describes the first filter above the chart, then builds the
 * slices. With fewer than two filters, each category with a positive id becomes one slice coloured
 * by its own colour code; with two or more, each filter becomes one slice totalling the charges it
 * matches. PieValueListener and PercentValueFormatter read the chart field once onCreateView has
 * set it.
 */
package tw.obmebex.mycharge.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;

public class PieChartFragment extends Fragment {
    /**
     * Set only by newInstance, never from a Bundle; when it is null or empty, neither build method
     * makes data and the chart shows its no-data text.
     */
    private List<Charge> entries;
    private boolean usePercent;
    private String expression;
    PieChart chart;
    private Toolbar toolbar;

    private final int valueTextColor = 0xfff0f0f0;
    private final int textSize = 14;

    public PieChartFragment() {
    }


    /**
     * Groups charges by owner id, totals each group as a BigDecimal and makes one slice per group,
     * with an x index equal to its position so it lines up with kinds. HashMap iteration order
     * decides slice order. If every charge is skipped, a PieData with no slices is returned rather
     * than null.
     */
    private PieData buildPieData() {
        PieData out = null;

        if (entries != null && entries.size() != 0) {
            Map<Short, List<Charge>> kindGroup = new HashMap<>();
            for (Charge e : entries) {
                short kid = e.getOwnerId();

                // Charges with kind id zero or below (transfers) are left out of every total.
                if (kid <= 0) continue;

                List<Charge> kindEntries = kindGroup.get(kid);

                if (kindEntries == null) {
                    kindEntries = new ArrayList<>();
                    kindGroup.put(kid, kindEntries);
                }

                kindEntries.add(e); // 加進分類
            }

            List<String> kinds = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            List<Entry> yVals = new ArrayList<>();

            for (Short id : kindGroup.keySet()) {
                ChargeKind ck;
                // The category must exist and carry a colour code that Color.parseColor accepts; a
                // null ck or an unparseable code throws.
                ck = DataManager.getInstance(getActivity().getApplicationContext()).getRepository().getCategory(id);
                List<Charge> tmps = kindGroup.get(id);

                BigDecimal ori = BigDecimal.ZERO;

                for (Charge ae : tmps) {
                    ori = ori.add(ae.getAmount());
                }

                ori = ori.stripTrailingZeros();
                // Example: a total of 150.00 strips to 1.5E+2 with scale -1, so intValue gives
                // 150; 12.50 becomes 12.5 with scale 1 and uses floatValue.
                float amt = ori.scale() < 1 ? ori.intValue(): ori.floatValue();
                // The category name is carried as the entry's data, which PieValueListener shows
                // in the chart centre.
                yVals.add(new Entry(amt, yVals.size(), ck.getName()));
                kinds.add(ck.getName());
                colors.add(Color.parseColor(ck.getColorCode()));
            }

            PieDataSet dataSet = new PieDataSet(yVals, "");

            dataSet.setColors(colors);

            styleDataSet(dataSet);

            out = new PieData(kinds, dataSet);
        }

        return out;
    }

    public static Fragment newInstance(List<Charge> entries, boolean usePercent, String expression) {
        PieChartFragment out = new PieChartFragment();
        out.entries = entries;
        out.usePercent = usePercent;
        out.expression = expression;

        return out;
    }

    /**
     * A charge that matches several filters is counted in each of their slices, and these totals
     * are summed as doubles. Example: charges 10 and 5 both match filter A and the 5 also matches
     * B, giving slices 15 and 5.
     */
    private PieData buildFilteredPieData(List<ExploreFilter> filters) {
        PieData out = null;

        if (entries != null && entries.size() != 0) {
            // A null list or a single filter falls back to per-category slices.
            if (filters == null || filters.size() < 2) {
                out = buildPieData();
            } else {
                List<String> kinds = new ArrayList<>();
                List<Entry> yVals = new ArrayList<>();

                for (ExploreFilter ef : filters) {
                    List<Charge> tmps = new ArrayList<>();

                    for (Charge ec : entries) {
                        if (ef.matches(ec)) tmps.add(ec);
                    }

                    double amt = 0;

                    for (Charge ec: tmps) {
                        amt += ec.getAmount().doubleValue();
                    }

                    yVals.add(new Entry((float)amt, yVals.size(), ef.getFilterText()));
                    kinds.add(ef.getFilterText());
                }

                PieDataSet dataSet = new PieDataSet(yVals, "");

                // Colours come from one random template array instead of the category colours.
                dataSet.setColors(ChartColors.randomPalette());

                styleDataSet(dataSet);

                out = new PieData(kinds, dataSet);
            }
        }

        return out;
    }


    private void setupToolbar() {
        // The host activity must be an AppCompatActivity, or the cast throws ClassCastException.
        // toolbar must already be found, which onCreateView does first.
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
    }

    private void styleDataSet(PieDataSet dataSet) {
        dataSet.setValueTextColor(valueTextColor);
        dataSet.setValueTextSize(textSize);
    }


    /**
     * The host activity must implement ChangeListener, or the cast throws ClassCastException.
     */
    private void hideAdBanner() {
        ((ChangeListener)getActivity()).onAdVisibilityChanged(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chart_pie, null);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        hideAdBanner();
        setupToolbar();

        TextView exp = (TextView) v.findViewById(R.id.express);
        // Only the first filter is described and tracked, even when several filters each get their
        // own slice.
        List<ExploreFilter> filters = ExploreFilter.parse(getActivity(), expression);

        if (filters != null && filters.size() > 0) {
            exp.setText(filters.get(0).describe(getActivity()));
            exp.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance(getActivity()).getPieCheckTracker().trackPieCheck(filters.get(0));
        } else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
            exp.setVisibility(View.GONE);
            // The title shows because the action bar title was just re-enabled, overriding what
            // setupToolbar set.
            toolbar.setTitle(getString(R.string.fgm_chart_use_all_data));
            AnalyticsTracker.getInstance(getActivity()).getPieCheckTracker().trackPieCheck(null);
        }

        chart = (PieChart) v.findViewById(R.id.chart);
        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(textSize);
        chart.setNoDataText(getString(R.string.abs_chart_data_empty));
        // Percent labels are the resting state; PieValueListener turns them off while a slice is
        // selected and back on when the selection clears.
        chart.setUsePercentValues(true);
        chart.setCenterTextSize(textSize);

        chart.setOnChartValueSelectedListener(new PieValueListener(this));
        chart.setDescription("");
        chart.setDescriptionTextSize(textSize);
        // Data is built after the chart is configured; a null result leaves the chart showing its
        // no-data text.
        PieData out = buildFilteredPieData(filters);

        if (out != null) {
            // The formatter rereads the chart's percent flag for every label, so the listener's
            // toggle changes the label format on the next redraw.
            out.setValueFormatter(new PercentValueFormatter(this));
            chart.setData(out);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the pie chart screen view after the superclass onStart.
        AnalyticsTracker.getInstance(getActivity().getApplicationContext()).getScreenTracker().trackCharPieScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // chart is read with no null check, so onCreateView must have run before onDestroy.
        chart.clearValues();
        chart.clear();
        chart.setAnimation(null);
        chart.clearAnimation();
        super.onDestroy();
    }
}
