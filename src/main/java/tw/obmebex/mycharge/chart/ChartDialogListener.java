package tw.obmebex.mycharge.chart;

import android.content.DialogInterface;

class ChartDialogListener implements DialogInterface.OnClickListener {
    final LineChartFragment fragment;

    ChartDialogListener(LineChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both known items first clear the chart's highlight before acting. Any other which value is
        // ignored.
        switch (which) {
            case 0: {
                fragment.chart.highlightValue(null);
                fragment.showCategoryChart();
            } break;

            case 1: {
                fragment.chart.highlightValue(null);
                fragment.refreshChart();
            } break;

            default: {
            } break;
        }
    }
}
