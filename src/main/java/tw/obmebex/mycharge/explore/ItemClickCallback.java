/*
 * Receives list taps; DateGroupClickListener passes childPosition -1 for a day header.
 */
package tw.obmebex.mycharge.explore;

public interface ItemClickCallback {

    void onItemClick(int groupPosition, int childPosition, Object item);
}
