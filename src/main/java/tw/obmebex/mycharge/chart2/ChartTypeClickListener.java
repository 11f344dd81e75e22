/*
 * Maps the view dialog's choice to a child chart: item 0 shows the category chart and item 1 the
 * owner chart. Any other index does nothing.
 */
package tw.obmebex.mycharge.chart2;

import android.content.DialogInterface;

class ChartTypeClickListener implements DialogInterface.OnClickListener {

    final BarChartFragment fragment;

    ChartTypeClickListener(BarChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.showCategoryChart();
                break;
            case 1:
                fragment.showOwnerChart();
                break;
        }
    }

}
