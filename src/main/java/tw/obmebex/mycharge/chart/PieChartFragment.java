package tw.obmebex.mycharge.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.a.q;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.e.h;
import com.github.mikephil.charting.e.m;
import com.github.mikephil.charting.e.n;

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

/**
 * entries, usePercent and expression are set only by newInstance. A fragment made through the
 * empty constructor has null entries, and its chart gets no data.
 */
public class PieChartFragment extends Fragment {
    private List<Charge> entries;
    private boolean usePercent;
    private String expression;
    PieChart chart;
    private Toolbar toolbar;

    private final int bgColor = 0xfff0f0f0;
    private final int textSize = 14;

    public PieChartFragment() {
    }


    /**
     * One slice per kind id, summing that kind's charges. Returns null when entries is null or
     * empty. HashMap key order is unspecified, so slice order can differ between runs. Each
     * slice's x index is its position in yVals, which keeps it lined up with kinds.
     */
    private m buildPieData() {
        m out = null;

        if (entries != null && entries.size() != 0) {
            Map<Short, List<Charge>> kindGroup = new HashMap<>();
            for (Charge e : entries) {
                short kid = e.getKindId();

                // Charges with kind id zero or below are left out of every total.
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
            List<h> yVals = new ArrayList<>();

            for (Short id : kindGroup.keySet()) {
                ChargeKind ck;
                ck = DataManager.getInstance(m().getApplicationContext()).getKindDao().getKindById(id);
                List<Charge> tmps = kindGroup.get(id);

                BigDecimal ori = BigDecimal.ZERO;

                for (Charge ae : tmps) {
                    ori = ori.add(ae.getAmount());
                }

                ori = ori.stripTrailingZeros();
                // Drops a zero fraction before the float conversion. For example, 120.00 strips to
                // 1.2E+2 with scale -2 and becomes 120.
                float amt = ori.scale() < 1 ? ori.intValue(): ori.floatValue();
                yVals.add(new h(amt, yVals.size(), ck.getName()));
                kinds.add(ck.getName());
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse.
                colors.add(Color.parseColor(ck.getColor()));
            }

            n dataSet = new n(yVals, "");

            dataSet.a(colors);

            styleDataSet(dataSet);

            out = new m(kinds, dataSet);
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
     * With fewer than two filters, this falls back to the per-kind slices. Otherwise each filter
     * gets one slice summing the charges it matches. A charge matching several filters counts in
     * each, and a filter matching none gives a zero slice.
     */
    private m buildFilteredPieData(List<ExploreFilter> filters) {
        m out = null;

        if (entries != null && entries.size() != 0) {
            if (filters == null || filters.size() < 2) {
                out = buildPieData();
            } else {
                List<String> kinds = new ArrayList<>();
                List<h> yVals = new ArrayList<>();

                for (ExploreFilter ef : filters) {
                    List<Charge> tmps = new ArrayList<>();

                    for (Charge ec : entries) {
                        if (ef.matches(ec)) tmps.add(ec);
                    }

                    double amt = 0;

                    for (Charge ec: tmps) {
                        // Sums in double rather than BigDecimal, so totals can carry binary
                        // rounding.
                        amt += ec.getAmount().doubleValue();
                    }

                    yVals.add(new h((float)amt, yVals.size(), ef.getFilterText()));
                    kinds.add(ef.getFilterText());
                }

                n dataSet = new n(yVals, "");

                dataSet.a(ChartColors.randomPalette());

                styleDataSet(dataSet);

                out = new m(kinds, dataSet);
            }
        }

        return out;
    }


    private void setupToolbar() {
        // The host activity must be a q, or the cast throws ClassCastException. toolbar must
        // already be found, which onCreateView does first.
        d(true);
        ((q)m()).a(toolbar);
        android.support.v7.a.a_2 ab = ((q)m()).g();
        ab.b(false);
        ab.c(true);
    }

    private void styleDataSet(n dataSet) {
        dataSet.f(bgColor);
        dataSet.a((float) bgColor);
    }


    private void setupNavigation() {
        ((ChangeListener)m()).onLevelSelected(8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chart_pie, null);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        setupNavigation();
        setupToolbar();

        TextView exp = (TextView) v.findViewById(R.id.express);
        // Only the first filter is shown and tracked, even when several filters shape the chart.
        List<ExploreFilter> filters = ExploreFilter.parse(m(), expression);

        if (filters != null && filters.size() > 0) {
            exp.setText(filters.get(0).describe(m()));
            exp.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance(m()).getPieCheckTracker().trackFilter(filters.get(0));
        } else {
            ((q)m()).g().b(true);
            ((q)m()).g().c(false);
            exp.setVisibility(View.GONE);
            toolbar.setTitle(a(R.string.fgm_chart_use_all_data));
            AnalyticsTracker.getInstance(m()).getPieCheckTracker().trackFilter(null);
        }

        chart = (PieChart) v.findViewById(R.id.chart);
        com.github.mikephil.charting.d.c legend = chart.getLegend();
        legend.a(com.github.mikephil.charting.d.f.LEFT_OF_CHART);
        legend.a(com.github.mikephil.charting.d.e.CIRCLE);
        legend.a((float) textSize);
        chart.setNoDataText(a(R.string.abs_chart_data_empty));
        // Starts in percent mode. PieValueListener turns it off while a slice is selected and back
        // on when the selection clears.
        chart.setUsePercentValues(true);
        chart.setCenterTextSize(bgColor);

        chart.setOnChartValueSelectedListener(new PieValueListener(this));
        chart.setDescription("");
        chart.setDescriptionTextSize(textSize);
        m out = buildFilteredPieData(filters);

        // With null data, the chart is left without data and shows its no-data text.
        if (out != null) {
            out.a(new PercentValueFormatter(this));
            chart.setData(out);
        }

        return v;
    }

    @Override
    public void d() {
        super.d();
        // Stops the screen tracker after the superclass d.
        AnalyticsTracker.getInstance(m().getApplicationContext()).getScreenTracker().stop();
    }

    @Override
    public void x() {
        super.x();
    }

    @Override
    public void y() {
        // chart is read with no null check, so onCreateView must have run before y.
        chart.z();
        chart.t();
        chart.setAnimation(null);
        chart.clearAnimation();
        super.y();
    }
}
