/*
 * Draws a popup for a highlighted chart entry, showing the entry's attached data and its value,
 * centred just above the touched point.
 */
package tw.obmebex.mycharge.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;

public class ChartMarkerView extends MarkerView {
    private TextView textView;

    public ChartMarkerView(Context context, int layoutResId) {
        super(context, layoutResId);
        textView = (TextView) findViewById(R.id.text);
        textView.setMaxLines(2);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        BigDecimal bigDecimal = new BigDecimal(e.getVal()).stripTrailingZeros();
        // Whole values print without a decimal point: 1200 strips to 1.2E+3 with scale -2, so
        // intValue gives "1200"; 12.5 keeps scale 1 and prints "12.5".
        String au = bigDecimal.scale() < 1 ? bigDecimal.intValue() + "" : bigDecimal.floatValue() + "";
        textView.setText(textView.getContext().getString(R.string.fgm_chart_mark_arg_name_and_total, e.getData(), au));
    }

    @Override
    public int getXOffset() {
        // Shifting left by half the width centres the popup over the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
