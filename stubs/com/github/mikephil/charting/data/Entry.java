// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.data;

/** One value of a data set, at an index of the chart's x values, with an optional payload. */
public class Entry {

    private float mVal;

    private int mXIndex;

    private Object mData;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
    }

    public float getVal() {
        return mVal;
    }

    /**
     * Package-private here, while the library's setVal is public.
     */
    void setVal(float val) {
        mVal = val;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Object getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + mXIndex + " val: " + mVal;
    }
}
