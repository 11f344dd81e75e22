// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** Line chart: each data set is a line through its entries, from x index to x index. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isStartAtZero() {
        return false;
    }

    @Override
    protected float getXPixel(int xIndex) {
        int count = mData.getXValCount();
        return count <= 1 ? mContent.centerX() : mContent.left + mContent.width() * xIndex / (count - 1);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        List<LineDataSet> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            LineDataSet set = sets.get(d);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < entries.size(); i++) {
                float x = getXPixel(entries.get(i).getXIndex());
                float y = getYPixel(entries.get(i).getVal());
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    float mid = (prevX + x) / 2f;
                    // Both control points sit at the horizontal midpoint between the two points in
                    // this stub, whereas the library derives them from the neighbouring points and
                    // the data set's cubic intensity.
                    line.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float base = getYPixel(Math.max(mYChartMin, Math.min(0f, mYChartMax)));
                fill.lineTo(prevX, base);
                fill.lineTo(getXPixel(entries.get(0).getXIndex()), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                // The fill alpha is fixed at 85 here, which is the library's default, but the
                // library reads it from the data set.
                mPaint.setColor(withAlpha(set.getFillColor(), 85));
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke width is fixed at 1.5 dp in this stub, while the library uses the data
            // set's line width.
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);

            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            for (Entry e : entries) {
                float x = getXPixel(e.getXIndex());
                float y = getYPixel(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(3f), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(set, e.getVal(), e, d), x, y - dp(6f), mTextPaint);
                }
            }
        }

        Entry selected = getEntryByHighlight(mHighlight);
        if (selected != null) {
            float x = getXPixel(selected.getXIndex());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            float y = getYPixel(selected.getVal());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    /** The entry of the nearest x index whose point lies closest to the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mContent.width() <= 0 || !mContent.contains(x, y)) {
            return null;
        }
        int count = mData.getXValCount();
        int xIndex = count <= 1 ? 0 : Math.round((x - mContent.left) / mContent.width() * (count - 1));
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            Entry e = sets.get(d).getEntryForXIndex(xIndex);
            if (e != null) {
                float distance = Math.abs(getYPixel(e.getVal()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(xIndex, d);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return new float[] {getXPixel(e.getXIndex()), getYPixel(e.getVal())};
    }
}
