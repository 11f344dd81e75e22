/*
 * Pop-up shown over a highlighted stacked bar that describes one segment: its label, its absolute
 * value, the sum of its sign group and its share of that sum. A segment's label is taken from
 * labels at the highlight's stack index, so labels must follow the stack order of the bar data.
 */
package tw.obmebex.mycharge.chart2;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import tw.obmebex.mycharge.R;

public class CategoryMarkerView extends MarkerView {

    private String[] labels;

    private TextView label;

    public CategoryMarkerView(Context context, String[] labels) {
        super(context, R.layout.fgm_barchart_marker_view);
        this.labels = labels;
        label = (TextView) findViewById(R.id.text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        BarEntry entry = (BarEntry) e;
        int index = highlight.getStackIndex();
        // Shows empty text when the entry has no stacked values, or when the stack index
        // falls outside labels.
        if (entry.getVals() != null && index >= 0 && index < labels.length) {
            // Going through Float.toString keeps the printed decimal, so 0.1 stays 0.1 rather than
            // a long binary expansion. toPlainString later keeps a stripped 100 from printing as
            // 1E+2.
            BigDecimal n = new BigDecimal(Float.toString(entry.getVals()[index])).stripTrailingZeros();
            BigDecimal p = new BigDecimal(Float.toString(entry.getPositiveSum())).stripTrailingZeros();
            BigDecimal m = new BigDecimal(Float.toString(entry.getNegativeSum())).stripTrailingZeros();
            // Zero counts as positive. Non-negative values are measured against the positive sum
            // and negative ones against the negative sum. For example, -30 against a negative sum of 120 gives 25.00.
            boolean positive = n.compareTo(BigDecimal.ZERO) >= 0;
            double n1;
            if (positive) {
                n1 = p.abs().doubleValue();
            } else {
                n1 = m.abs().doubleValue();
            }
            // A zero group sum gives a share of 0 instead of dividing by zero.
            double perc = (n1 == 0 ? 0
                : n.abs().doubleValue() / n1);
            String des = label.getContext().getString(
                positive ?
                    R.string.fragment_barchart_markview_kind_postive :
                    R.string.fragment_barchart_markview_kind_negative,
                labels[index],
                n.abs().toPlainString(),
                positive ? p.abs().toPlainString() : m.abs().toPlainString(),
                (new DecimalFormat("##0.00")).format(perc * 100.0d)
            );
            label.setText(des);
        } else {
            label.setText("");
        }
    }

    @Override
    public int getXOffset() {
        // Centres the pop-up horizontally over the touched point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // Lifts the pop-up by its full height so it sits above the point.
        return -getHeight();
    }

}
