/*
 * Pop-up for a highlighted owner bar that shows the entry's data object as text with either the
 * negative or the positive sum of the bar.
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

public class OwnerMarkerView extends MarkerView {

    private TextView label;

    public OwnerMarkerView(Context context) {
        super(context, R.layout.fgm_barchart_marker_view);
        label = (TextView) findViewById(R.id.text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        BarEntry entry = (BarEntry) e;
        // Stack index 0 uses the negative sum with the expense text. Any other index uses the
        // positive sum with the income text.
        boolean isExpense = highlight.getStackIndex() == 0;
        // Float.toString keeps the printed decimal, and toPlainString keeps a stripped whole
        // number such as 100 from printing as 1E+2.
        BigDecimal n = new BigDecimal(Float.toString(
            isExpense ? entry.getNegativeSum() : entry.getPositiveSum()
        )).stripTrailingZeros();
        label.setText(
            label.getContext().getString(
                isExpense ?
                    R.string.fragment_barchart_markview_owner_expense :
                    R.string.fragment_barchart_markview_owner_income,
                ""+entry.getData(),
                n.toPlainString()
            )
        );
    }

    @Override
    public int getXOffset() {
        // Centres the pop-up over the point; the y offset below lifts it by its full height.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }

}
