/*
 * Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter of android-wheel (the kankan wheel
 * widget), which no registry serves. Only the members the wheel and the app use.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the wheel its items.
 */
public interface WheelViewAdapter {
    /**
     * @return the number of items
     */
    int getItemsCount();

    /**
     * @param index       the item's index
     * @param convertView a view to reuse, or null
     * @param parent      the layout the view goes into
     * @return the view that shows the item
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
