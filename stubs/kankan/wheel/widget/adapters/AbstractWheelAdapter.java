/*
 * Stand-in for kankan.wheel.widget.adapters.AbstractWheelAdapter of android-wheel (the kankan wheel
 * widget), which no registry serves. Only what the app uses: a base class whose subclasses give the
 * item count and the item views.
 */
package kankan.wheel.widget.adapters;

/**
 * Adds nothing to the interface here, unlike the library's class, which also keeps data-set
 * observers and notifies them of changes.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
}
