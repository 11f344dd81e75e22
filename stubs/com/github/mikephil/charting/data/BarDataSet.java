// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bars of one group; stacked entries take their part colours and names by stack index. */
public class BarDataSet extends DataSet<BarEntry> {

    private String[] mStackLabels = new String[] {"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    /** The largest number of stacked values of an entry (1 when no entry is stacked). */
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mYVals) {
            if (e.getVals() != null) {
                size = Math.max(size, e.getVals().length);
            }
        }
        return size;
    }

    public boolean isStacked() {
        return getStackSize() > 1;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mYVals) {
            min = Math.min(min, e.getVals() == null ? e.getVal() : -e.getNegativeSum());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mYVals) {
            max = Math.max(max, e.getVals() == null ? e.getVal() : e.getPositiveSum());
        }
        return max;
    }
}
