package tw.obmebex.mycharge.chart;

import com.github.mikephil.charting.e.h;
import com.github.mikephil.charting.f.f;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class PercentValueFormatter implements f {
    final PieChartFragment fragment;

    PercentValueFormatter(PieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String a(float amt, h entry, int pos, com.github.mikephil.charting.l.h viewPortHandler) {
        // Whole values print plain, e.g. 25.0 gives "25". When g() is true, a fraction gets one
        // decimal, e.g. 33.333 gives "33.3". Otherwise the exact float expansion prints, so 0.1f
        // shows many digits.
        boolean isPercent = fragment.chart.g();
        BigDecimal bd = new BigDecimal(amt).stripTrailingZeros();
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

        // "%" is appended whenever g() is true, including for whole values.
        if (fragment.chart.g()) {
            out = out + "%";
        }

        return out;
    }

}
