/*
 * Switches the pie chart between percent labels and raw amounts. A selection shows the slice's
 * data and amount in the centre with raw labels, and clearing it restores percentages and empties
 * the centre.
 */
package tw.obmebex.mycharge.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;

class PieValueListener implements OnChartValueSelectedListener {
    final PieChartFragment fragment;

    PieValueListener(PieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected() {
        fragment.chart.setUsePercentValues(true);
        fragment.chart.setCenterText("");
        fragment.chart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Going through Float.toString avoids the float's binary expansion, so 150.0 gives "150"
        // and 12.5 gives "12.5".
        String au = new BigDecimal(Float.toString(e.getVal())).stripTrailingZeros().toPlainString();
        fragment.chart.setUsePercentValues(false);
        fragment.chart.setCenterText(fragment.getString(R.string.fgm_chart_mark_arg_name_and_total, e.getData(), au));
        fragment.chart.invalidate();
    }
}
