/*
 * Pop-up for a highlighted bar with a single value, showing the entry's data object and that value
 * as plain decimal text.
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

public class PlainValueMarkerView extends MarkerView {

    private TextView label;

    public PlainValueMarkerView(Context context) {
        super(context, R.layout.fgm_barchart_marker_view);
        label = (TextView) findViewById(R.id.text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        BarEntry entry = (BarEntry) e;
        // Float.toString gives 1200.0, stripTrailingZeros makes that 1.2E+3, and toPlainString
        // below prints it back as 1200.
        BigDecimal n = new BigDecimal(Float.toString(entry.getVal())).stripTrailingZeros();
        label.setText(
            label.getContext().getString(
                R.string.fragment_barchart_markview_just_kind,
                "" + entry.getData(),
                n.toPlainString()
            )
        );
    }

    @Override
    public int getXOffset() {
        // Centres the pop-up over the point and lifts it by its full height.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }

}
