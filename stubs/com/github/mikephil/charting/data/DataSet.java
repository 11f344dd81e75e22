// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The entries of one line, bar group or pie, with their label, colours and value text style. */
public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;

    private String mLabel;

    private List<Integer> mColors = new ArrayList<>();

    private int mValueTextColor = Color.BLACK;

    private float mValueTextSize = 17f;

    private boolean mDrawValues = true;

    private ValueFormatter mValueFormatter;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<T>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public void addEntry(T e) {
        if (e != null) {
            mYVals.add(e);
        }
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /** The first entry at the given x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        // A linear scan that gives null when no entry sits at xIndex; the library's binary search
        // gives the entry at the closest x index instead.
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** The colour at the given index; the colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        // An empty colour list gives gray and a negative index uses its absolute value; the
        // library takes index % size directly.
        return mColors.isEmpty() ? Color.GRAY : mColors.get(Math.abs(index) % mColors.size());
    }

    public int getColor() {
        return getColor(0);
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** Text size of the drawn values, in dp. */
    public void setValueTextSize(float size) {
        // Stored as given; the library converts the size from dp to pixels here.
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    /** Sum of all values (absolute values for the pie). */
    public float getYValueSum() {
        float sum = 0f;
        for (T e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    public void clear() {
        mYVals.clear();
    }
}
