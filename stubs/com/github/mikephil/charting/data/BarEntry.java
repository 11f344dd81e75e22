// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.data;

/**
 * Entry of a bar chart: a single value, or a stack of values (getVals) whose value is their sum.
 */
public class BarEntry extends Entry {

    private float[] mVals;

    private float mPositiveSum;

    private float mNegativeSum;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    public BarEntry(float[] vals, int xIndex) {
        this(vals, xIndex, null);
    }

    public BarEntry(float[] vals, int xIndex, String label) {
        super(calcSum(vals), xIndex, label);
        mVals = vals;
        calcPosNegSum();
    }

    /** The stacked values, or null for a single-value entry. */
    public float[] getVals() {
        return mVals;
    }

    public boolean isStacked() {
        return mVals != null;
    }

    /** Sum of the positive stacked values (the value itself for a single-value entry). */
    public float getPositiveSum() {
        return mVals == null ? Math.max(getVal(), 0f) : mPositiveSum;
    }

    /** Sum of the negative stacked values, as a positive number. */
    public float getNegativeSum() {
        return mVals == null ? Math.max(-getVal(), 0f) : mNegativeSum;
    }

    private void calcPosNegSum() {
        float pos = 0f;
        float neg = 0f;
        for (float f : mVals) {
            if (f <= 0f) {
                neg += Math.abs(f);
            } else {
                pos += f;
            }
        }
        mPositiveSum = pos;
        mNegativeSum = neg;
    }

    private static float calcSum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float f : vals) {
                sum += f;
            }
        }
        return sum;
    }
}
