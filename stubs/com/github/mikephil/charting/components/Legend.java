// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.1.x API), which is not served:
// only the members this app calls, under the library's public names.
package com.github.mikephil.charting.components;

/** Where the legend of a chart goes, the shape of its colour marks and its text size. */
public class Legend {

    /**
     * Only these two positions exist in this stub, whereas the library also has others such as
     * RIGHT_OF_CHART and BELOW_CHART_CENTER.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, LEFT_OF_CHART
    }

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    private LegendForm mShape = LegendForm.SQUARE;

    private float mTextSize = 10f;

    private boolean mEnabled = true;

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    /** Text size of the labels, in dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
