package tw.obmebex.mycharge.chart;

import android.content.DialogInterface;

import com.github.mikephil.charting.g.c;

class ChartDialogListener implements DialogInterface.OnClickListener {
    final LineChartFragment fragment;

    ChartDialogListener(LineChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both known items first pass null to chart.a before acting. Any other which value is
        // ignored.
        switch (which) {
            case 0: {
                fragment.chart.a((c)null);
                fragment.exec();
            } break;

            case 1: {
                fragment.chart.a((c) null);
                fragment.refreshChart();
            } break;

            default: {
            } break;
        }
    }
}
