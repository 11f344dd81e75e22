// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Pie chart: one slice per entry, clockwise from the top, sized by its share of the sum. Each
 * slice shows its value (in percent when percent values are used) and its x value; the hole in
 * the middle shows the centre text. A selected slice is drawn moved out.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;

    private String mCenterText = "";

    private float mCenterTextSize = 12f;

    private final RectF mCircle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Values are drawn as their percentage of the sum (before the value formatter). */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setCenterText(String text) {
        mCenterText = text != null ? text : "";
    }

    public String getCenterText() {
        return mCenterText;
    }

    /** Size of the centre text, in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    @Override
    protected void collectLegendItems(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int xIndex = set.getYVals().get(i).getXIndex();
            labels.add(xIndex < xVals.size() ? xVals.get(xIndex) : "");
            colors.add(set.getColor(i));
        }
    }

    private float getSliceAngle(Entry e, float sum) {
        return sum == 0f ? 0f : Math.abs(e.getVal()) / sum * 360f;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float shift = dp(12f);
        float radius = Math.min(area.width(), area.height()) / 2f - shift;
        if (radius <= 0f) {
            return;
        }
        mCircle.set(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius,
                area.centerY() + radius);
        mViewPortHandler.restrainViewPort(area.left, area.top, area.right, area.bottom);
        Entry selected = getEntryByHighlight(mHighlight);
        List<String> xVals = mData.getXVals();

        float angle = 270f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = getSliceAngle(e, sum);
            RectF oval = new RectF(mCircle);
            if (e == selected) {
                double mid = Math.toRadians(angle + sweep / 2f);
                oval.offset((float) (Math.cos(mid) * shift), (float) (Math.sin(mid) * shift));
            }
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }

        // the hole, with the centre text
        float holeRadius = radius * 0.5f;
        // Only the white hole is drawn here, whereas the library by default also draws a
        // half-transparent circle around the hole.
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mCircle.centerX(), mCircle.centerY(), holeRadius, mPaint);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mCenterText.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            String[] lines = mCenterText.split("\n");
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            float y = mCircle.centerY() - lineHeight * lines.length / 2f - fm.ascent;
            for (String line : lines) {
                canvas.drawText(line, mCircle.centerX(), y, mTextPaint);
                y += lineHeight;
            }
        }

        // values and x values in the middle of each slice's ring
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            angle = 270f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getYVals().get(i);
                float sweep = getSliceAngle(e, sum);
                if (sweep > 0f) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float r = (radius + holeRadius) / 2f;
                    float x = mCircle.centerX() + (float) (Math.cos(mid) * r);
                    float y = mCircle.centerY() + (float) (Math.sin(mid) * r);
                    float value = mUsePercentValues && sum != 0f ? Math.abs(e.getVal()) / sum * 100f : e.getVal();
                    canvas.drawText(formatValue(set, value, e, 0), x, y, mTextPaint);
                    int xIndex = e.getXIndex();
                    if (xIndex >= 0 && xIndex < xVals.size() && xVals.get(xIndex) != null) {
                        canvas.drawText(xVals.get(xIndex), x, y + lineHeight, mTextPaint);
                    }
                }
                angle += sweep;
            }
        }
    }

    /** The slice under the touch, by its angle from the top; none outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mCircle.width() <= 0f) {
            return null;
        }
        float dx = x - mCircle.centerX();
        float dy = y - mCircle.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > mCircle.width() / 2f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        touchAngle = ((touchAngle - 270f) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            angle += getSliceAngle(e, sum);
            if (touchAngle < angle) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        // The marker is placed at the centre of the pie in this stub, whereas the library places
        // it on the selected slice, between the hole and the rim.
        return new float[] {mCircle.centerX(), mCircle.centerY()};
    }
}
