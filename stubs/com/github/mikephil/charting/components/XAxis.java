// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.components;

/** The x axis, drawn with the x value labels above (default) or below the chart. */
public class XAxis extends AxisBase {

    /**
     * Only two positions exist here, whereas the library also has BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
