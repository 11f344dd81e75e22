/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener of android-wheel (the kankan wheel
 * widget), which no registry serves. Only the member the app calls.
 */
package kankan.wheel.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose current item changed
     * @param oldValue the previous current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
