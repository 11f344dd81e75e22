/*
 * Pop-up for a highlighted stacked bar segment that shows the segment's label and its size, worded
 * as a gain or a loss by its sign. labels is indexed by stack index. An entry without stacked
 * values, or an index outside labels, shows empty text.
 */
package tw.obmebex.mycharge.chart2;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;

public class OwnerDeltaMarkerView extends MarkerView {

    private String[] labels;

    private TextView label;

    public OwnerDeltaMarkerView(Context context, String[] labels) {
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
            BigDecimal n = new BigDecimal(Float.toString(entry.getVals()[index])).stripTrailingZeros();
            // Zero counts as positive. Only the absolute value is passed, so the sign is carried
            // by the choice of string alone: -42.5 shows as 42.5 with the negative text.
            String des = label.getContext().getString(
                n.compareTo(BigDecimal.ZERO) >= 0 ?
                    R.string.fragment_barchart_markview_owner_delta_pos :
                    R.string.fragment_barchart_markview_owner_delta_neg,
                labels[index],
                n.abs().toPlainString()
            );
            label.setText(des);
        } else {
            label.setText("");
        }
    }

    @Override
    public int getXOffset() {
        // Centres the pop-up over the point and lifts it by its full height, so it sits just above
        // the bar.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }

}
