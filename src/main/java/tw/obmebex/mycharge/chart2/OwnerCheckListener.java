/*
 * Turns a click on the fragment's check box into a percent-mode change and a redraw, without
 * writing back to the box.
 */
package tw.obmebex.mycharge.chart2;

import android.view.View;

class OwnerCheckListener implements View.OnClickListener {

    final OwnerBarChartFragment fragment;

    OwnerCheckListener(OwnerBarChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.chartHelper.setPercentMode(fragment.bindCheck.isChecked(), true, false);
    }
}
