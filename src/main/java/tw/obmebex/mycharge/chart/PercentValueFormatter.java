package tw.obmebex.mycharge.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class PercentValueFormatter implements ValueFormatter {
    final PieChartFragment fragment;

    PercentValueFormatter(PieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float amt, Entry entry, int pos, ViewPortHandler viewPortHandler) {
        // Whole values print plain, e.g. 25.0 gives "25". When percent values are on, a fraction gets one
        // decimal, e.g. 33.333 gives "33.3". Otherwise the float's decimal text prints, so 0.1f
        // shows 0.1.
        boolean isPercent = fragment.chart.isUsePercentValuesEnabled();
        BigDecimal bd = new BigDecimal(Float.toString(amt)).stripTrailingZeros();
        String out;

        if (bd.scale() < 1) {
            out = bd.toPlainString();
        } else {
            if (isPercent) {
                out = (new DecimalFormat("##0.0")).format(bd.doubleValue());
            } else {
                out = bd.toPlainString();
            }
        }

        // "%" is appended whenever percent values are on, including for whole values.
        if (fragment.chart.isUsePercentValuesEnabled()) {
            out = out + "%";
        }

        return out;
    }

}
