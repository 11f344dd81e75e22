// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Base of the line and bar charts: the x labels along the top or bottom, value labels on both
 * y axes, and the mapping of x indexes and values to points. The whole x range is always shown.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private static final int LABEL_COUNT = 6;

    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);

    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private final XAxis mXAxis = new XAxis();

    private final DecimalFormat mAxisFormat = new DecimalFormat("#,##0.##");

    /** Lowest and highest value shown, and the content rectangle of the last drawing. */
    protected float mYChartMin;

    protected float mYChartMax;

    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * Moves the left edge of the view to the given x index. The chart never zooms, so the whole x
     * range is always in view and there is nothing to move.
     */
    public void moveViewToX(float xIndex) {
        invalidate();
    }

    /** Whether the value range must include zero (bars grow from zero). */
    protected abstract boolean isStartAtZero();

    /** Horizontal pixel position of an x index inside the content rectangle. */
    protected abstract float getXPixel(int xIndex);

    protected float getYPixel(float value) {
        float range = mYChartMax - mYChartMin;
        return mContent.bottom - (value - mYChartMin) / range * mContent.height();
    }

    protected float getValueByYPixel(float y) {
        return mYChartMin + (mContent.bottom - y) / mContent.height() * (mYChartMax - mYChartMin);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (isStartAtZero()) {
            min = Math.min(min, 0f);
            max = Math.max(max, 0f);
        }
        if (min == max) {
            min -= 1f;
            max += 1f;
        }
        float space = (max - min) * 0.1f;
        mYChartMin = isStartAtZero() && min == 0f ? 0f : min - space;
        mYChartMax = isStartAtZero() && max == 0f ? 0f : max + space;

        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setColor(Color.BLACK);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        String[] yLabels = new String[LABEL_COUNT];
        float labelWidth = 0f;
        for (int i = 0; i < LABEL_COUNT; i++) {
            yLabels[i] = mAxisFormat.format(mYChartMin + (mYChartMax - mYChartMin) * i / (LABEL_COUNT - 1));
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(yLabels[i]));
        }
        float gap = dp(5f);
        mContent.set(area.left + labelWidth + 2 * gap, area.top + gap, area.right - labelWidth - 2 * gap,
                area.bottom - gap);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            mContent.top += textHeight + gap;
        } else {
            mContent.bottom -= textHeight + gap;
        }
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        mViewPortHandler.restrainViewPort(mContent.left, mContent.top, mContent.right, mContent.bottom);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));

        // y axes: value labels on both sides, grid lines across, axis lines at the edges
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = mContent.bottom - mContent.height() * i / (LABEL_COUNT - 1);
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(yLabels[i], mContent.left - gap, baseline, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(yLabels[i], mContent.right + gap, baseline, mTextPaint);
            if (mAxisLeft.isDrawGridLinesEnabled() || mAxisRight.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }

        // x axis: the labels that fit, every step-th one
        List<String> xVals = mData.getXVals();
        float widest = 0f;
        for (String label : xVals) {
            widest = Math.max(widest, mTextPaint.measureText(label != null ? label : ""));
        }
        int count = xVals.size();
        int step = Math.max(1, (int) Math.ceil((widest + gap) * count / mContent.width()));
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float labelY = top ? mContent.top - gap - fm.descent : mContent.bottom + gap - fm.ascent;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i += step) {
            float x = getXPixel(i);
            canvas.drawText(xVals.get(i) != null ? xVals.get(i) : "", x, labelY, mTextPaint);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float y = top ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }

        canvas.save();
        canvas.clipRect(area);
        drawValues(canvas);
        canvas.restore();
    }

    /** Draws the data sets (and the selection) inside the content rectangle. */
    protected abstract void drawValues(Canvas canvas);
}
