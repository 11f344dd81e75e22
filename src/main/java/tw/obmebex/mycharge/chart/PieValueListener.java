package tw.obmebex.mycharge.chart;

import com.github.mikephil.charting.e.h;
import com.github.mikephil.charting.g.c;
import com.github.mikephil.charting.j.e;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;

class PieValueListener implements e {
    final PieChartFragment fragment;

    PieValueListener(PieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // When the selection clears, percent mode comes back and the centre text is emptied.
        // invalidate forces the redraw.
        fragment.chart.setUsePercentValues(true);
        fragment.chart.setCenterText("");
        fragment.chart.invalidate();
    }

    @Override
    public void a(h e, int dataSetIndex, c h) {
        // toPlainString keeps exponents out of the centre text. For example, 1E+2 prints as "100".
        String au = new BigDecimal(e.b()).stripTrailingZeros().toPlainString();
        fragment.chart.setUsePercentValues(false);
        fragment.chart.setCenterText(fragment.a(R.string.fgm_chart_mark_arg_name_and_total, e.f(), au));
        fragment.chart.invalidate();
    }
}
