// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Bar chart: each x index has a slot, shared side by side by the data sets. A stacked entry is one
 * bar whose positive parts stack up from zero and whose negative parts stack down from it, each
 * part in the data set's colour of its stack index.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawHighlightArrow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws a small arrow above the selected bar. */
    public void setDrawHighlightArrow(boolean enabled) {
        mDrawHighlightArrow = enabled;
    }

    public boolean isDrawHighlightArrowEnabled() {
        return mDrawHighlightArrow;
    }

    @Override
    protected boolean isStartAtZero() {
        return true;
    }

    private float getSlotWidth() {
        return mContent.width() / Math.max(1, mData.getXValCount());
    }

    @Override
    protected float getXPixel(int xIndex) {
        return mContent.left + (xIndex + 0.5f) * getSlotWidth();
    }

    /** The bar of a data set at an x index: 80% of the slot is shared by the data sets. */
    private RectF getBarBounds(int xIndex, int dataSetIndex) {
        float slot = getSlotWidth();
        float barWidth = slot * 0.8f / Math.max(1, mData.getDataSetCount());
        float left = mContent.left + xIndex * slot + slot * 0.1f + dataSetIndex * barWidth;
        return new RectF(left + barWidth * 0.05f, mContent.top, left + barWidth * 0.95f, mContent.bottom);
    }

    /** The value range [from, to] of each part of an entry (one part when it is not stacked). */
    private float[][] getRanges(BarEntry e) {
        float[] vals = e.getVals();
        if (vals == null) {
            return new float[][] {{0f, e.getVal()}};
        }
        float[][] ranges = new float[vals.length][];
        float pos = 0f;
        float neg = 0f;
        for (int k = 0; k < vals.length; k++) {
            if (vals[k] < 0f) {
                ranges[k] = new float[] {neg, neg + vals[k]};
                neg += vals[k];
            } else {
                ranges[k] = new float[] {pos, pos + vals[k]};
                pos += vals[k];
            }
        }
        return ranges;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        Entry selected = getEntryByHighlight(mHighlight);
        for (int d = 0; d < sets.size(); d++) {
            BarDataSet set = sets.get(d);
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                RectF bar = getBarBounds(e.getXIndex(), d);
                float[][] ranges = getRanges(e);
                boolean isSelected = e == selected && mHighlight.getDataSetIndex() == d;
                for (int k = 0; k < ranges.length; k++) {
                    float y1 = getYPixel(ranges[k][0]);
                    float y2 = getYPixel(ranges[k][1]);
                    RectF part = new RectF(bar.left, Math.min(y1, y2), bar.right, Math.max(y1, y2));
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(e.getVals() == null ? set.getColor(i) : set.getColor(k));
                    canvas.drawRect(part, mPaint);
                    if (isSelected && (mHighlight.getStackIndex() < 0 || mHighlight.getStackIndex() == k
                            || e.getVals() == null)) {
                        mPaint.setColor(Color.argb(120, 0, 0, 0));
                        canvas.drawRect(part, mPaint);
                    }
                }
                float top = getYPixel(e.getVals() == null ? Math.max(e.getVal(), 0f) : e.getPositiveSum());
                if (isSelected && mDrawHighlightArrow) {
                    float arrow = dp(6f);
                    Path path = new Path();
                    path.moveTo(bar.centerX(), top - dp(2f));
                    path.lineTo(bar.centerX() - arrow / 2f, top - dp(2f) - arrow);
                    path.lineTo(bar.centerX() + arrow / 2f, top - dp(2f) - arrow);
                    path.close();
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawPath(path, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(set.getValueTextColor());
                    canvas.drawText(formatValue(set, e.getVal(), e, d), bar.centerX(), top - dp(4f), mTextPaint);
                }
            }
        }
    }

    /** The bar under the touch, and for a stacked bar the part whose range holds the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mContent.width() <= 0 || !mContent.contains(x, y)) {
            return null;
        }
        float slot = getSlotWidth();
        int xIndex = (int) ((x - mContent.left) / slot);
        int setCount = Math.max(1, mData.getDataSetCount());
        float barWidth = slot * 0.8f / setCount;
        int d = (int) ((x - mContent.left - xIndex * slot - slot * 0.1f) / barWidth);
        d = Math.max(0, Math.min(setCount - 1, d));
        BarDataSet set = mData.getDataSetByIndex(d);
        BarEntry e = set == null ? null : set.getEntryForXIndex(xIndex);
        if (e == null) {
            return null;
        }
        if (e.getVals() == null) {
            return new Highlight(xIndex, d);
        }
        float value = getValueByYPixel(y);
        float[][] ranges = getRanges(e);
        int stack = -1;
        float nearest = Float.MAX_VALUE;
        for (int k = 0; k < ranges.length; k++) {
            float low = Math.min(ranges[k][0], ranges[k][1]);
            float high = Math.max(ranges[k][0], ranges[k][1]);
            float distance = value < low ? low - value : value > high ? value - high : 0f;
            if (high > low && distance < nearest) {
                nearest = distance;
                stack = k;
            }
        }
        return new Highlight(xIndex, d, Math.max(stack, 0));
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        RectF bar = getBarBounds(e.getXIndex(), highlight.getDataSetIndex());
        float value = e.getVal();
        if (e instanceof BarEntry && ((BarEntry) e).getVals() != null) {
            float[][] ranges = getRanges((BarEntry) e);
            int k = highlight.getStackIndex();
            value = k >= 0 && k < ranges.length ? ranges[k][1] : ((BarEntry) e).getPositiveSum();
        }
        return new float[] {bar.centerX(), getYPixel(value)};
    }
}
