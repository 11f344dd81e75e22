/*
 * Forwards a period spinner selection to the chart helper as chart type 0, 1 or 2 and redraws. The
 * spinner is not synced back, since it already shows the choice. Other positions are ignored, and
 * losing the selection changes nothing.
 */
package tw.obmebex.mycharge.chart2;

import android.view.View;
import android.widget.AdapterView;

class OwnerSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OwnerBarChartFragment fragment;

    OwnerSpinnerListener(OwnerBarChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:{
                fragment.chartHelper.setChartType(0, true, false);
                break;
            }
            case 1:{
                fragment.chartHelper.setChartType(1, true, false);
                break;
            }
            case 2:{
                fragment.chartHelper.setChartType(2, true, false);
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
