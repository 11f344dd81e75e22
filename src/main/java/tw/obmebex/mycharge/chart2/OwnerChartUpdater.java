/*
 * Redraws an owner bar chart from the fragment's chartSettings and changes those settings on
 * request. updateChart empties the chart and asks the fragment for one of six data sets, chosen by
 * period and percent mode. It then styles the result, scrolls to its last x value and invalidates
 * so the view redraws. setChartType and setPercentMode store the new value, can push it back into
 * the spinner or check box, and can trigger the redraw.
 */
package tw.obmebex.mycharge.chart2;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarData;

import tw.obmebex.mycharge.R;

class OwnerChartUpdater {

    final OwnerBarChartFragment fragment;

    OwnerChartUpdater(OwnerBarChartFragment fragment) {
        this.fragment = fragment;
    }

    public void updateChart() {
        // Remains null for a chartType other than 0, 1 or 2, and the chart is then drawn empty.
        BarData bcds = null;
        // Clearing first means a null build shows nothing rather than stale bars from the previous
        // setting.
        fragment.chart.clearValues();
        fragment.chart.clear();
        fragment.chart.setAnimation(null);
        fragment.chart.clearAnimation();
        fragment.chart.setDescription(fragment.getString(R.string.fgm_chart_divider_by_owner));

        // Type 0 uses daily data, 1 weekly, 2 monthly. percentMode chooses one stacked bar per
        // period over the grouped negative and positive bars per owner.
        switch (fragment.chartSettings.chartType) {
            case 0:
                if (fragment.chartSettings.percentMode) {
                    bcds = fragment.buildDailyStacked(
                        fragment.chart
                    );
                } else {
                    bcds = fragment.buildDailyGrouped(
                        fragment.chart
                    );
                }
                break;
            case 1:
                if (fragment.chartSettings.percentMode) {
                    bcds = fragment.buildWeeklyStacked(
                        fragment.chart
                    );
                } else {
                    bcds = fragment.buildWeeklyGrouped(
                            fragment.chart
                    );
                }
                break;
            case 2:
                if (fragment.chartSettings.percentMode) {
                    bcds = fragment.buildMonthlyStacked(
                            fragment.chart
                    );
                } else {
                    bcds = fragment.buildMonthlyGrouped(
                            fragment.chart
                    );
                }
                break;
        }
        if (bcds != null) {
            bcds.setDrawValues(false);
            bcds.setHighlightEnabled(true);
            bcds.setValueTextColor(Color.BLACK);
            bcds.setValueTextSize(14f);
            fragment.chart.setData(bcds);
            // Moving the view to the x-value count scrolls to the newest period when there are
            // more bars than fit on screen.
            fragment.chart.moveViewToX(bcds.getXValCount());
        }
        fragment.chart.invalidate();
    }

    /**
     * Returns early without storing anything for a type outside 0 to 2. Listeners pass syncSpinner
     * as false because the spinner already shows the choice; code that sets the type itself would
     * pass true.
     */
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
                return;
        }
        fragment.chartSettings.chartType = chartType;
        if (syncSpinner) {
            fragment.periodSpinner.setSelection(position);
        }
        if (update) {
            updateChart();
        }
    }

    /**
     * The flag is stored without checks. updateChart reads it on the next redraw, so with update
     * false the chart keeps its old form until something redraws it.
     */
    public void setPercentMode(boolean percentMode, boolean update, boolean syncCheck) {
        fragment.chartSettings.percentMode = percentMode;
        if (syncCheck) {
            fragment.bindCheck.setChecked(percentMode);
        }
        if (update) {
            updateChart();
        }
    }

}
