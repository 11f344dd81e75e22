package tw.obmebex.mycharge.chart2;

import android.graphics.Color;

import com.github.mikephil.charting.e.a_2;

import tw.obmebex.mycharge.R;

/**
 * Rebuilds the owner chart from fragment.chartSettings. The setters change those settings and can
 * also redraw the chart or sync the widget.
 */
class OwnerChartUpdater {

    final BarChartFragment3 fragment;

    OwnerChartUpdater(BarChartFragment3 fragment) {
        this.fragment = fragment;
    }

    public void updateChart() {
        a_2 bcds = null;
        fragment.chart.z();
        fragment.chart.t();
        fragment.chart.setAnimation(null);
        fragment.chart.clearAnimation();
        fragment.chart.setDescription(fragment.a(R.string.fgm_chart_divider_by_owner));

        // Type 0 uses income, 1 expense, 2 net income. Each type has a percent variant chosen by
        // percentMode.
        switch (fragment.chartSettings.chartType) {
            case 0:
                if (fragment.chartSettings.percentMode) {
                    bcds = fragment.buildIncomePercentData(
                        fragment.chart
                    );
                } else {
                    bcds = fragment.buildIncomeData(
                        fragment.chart
                    );
                }
                break;
            case 1:
                if (fragment.chartSettings.percentMode) {
                    bcds = fragment.buildExpensePercentData(
                        fragment.chart
                    );
                } else {
                    bcds = fragment.buildExpenseData(
                            fragment.chart
                    );
                }
                break;
            case 2:
                if (fragment.chartSettings.percentMode) {
                    bcds = fragment.buildNetIncomePercentData(
                            fragment.chart
                    );
                } else {
                    bcds = fragment.buildNetIncomeData(
                            fragment.chart
                    );
                }
                break;
        }
        // If the type is not 0 to 2, no data is set, but the chart is still invalidated below.
        if (bcds != null) {
            bcds.a(false);
            bcds.b(true);
            bcds.b(Color.BLACK);
            bcds.a(14f);
            fragment.chart.setData(bcds);
            fragment.chart.a(bcds.n());
        }
        fragment.chart.invalidate();
    }

    public void setChartType(int chartType, boolean update, boolean syncSpinner) {
        int position = 0;
        switch (chartType) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
            default:
                // Unknown types return before the settings change, so chartType stays within 0 to
                // 2.
                return;
        }
        fragment.chartSettings.chartType = chartType;
        // Only callers outside the spinner should pass true. The spinner listener passes false.
        if (syncSpinner) {
            fragment.periodSpinner.setSelection(position);
        }
        if (update) {
            updateChart();
        }
    }

    public void setPercentMode(boolean percentMode, boolean update, boolean syncCheck) {
        fragment.chartSettings.percentMode = percentMode;
        // Only callers outside the check box should pass true. The check listener passes false.
        if (syncCheck) {
            fragment.bindCheck.setChecked(percentMode);
        }
        if (update) {
            updateChart();
        }
    }

}
