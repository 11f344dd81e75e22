// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.components;

/** A y axis (left or right of the chart), labelled with values. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
