/*
 * Declares a single callback with two positions; whoever implements it does all the data moving
 * and adapter refreshing.
 */
package tw.obmebex.mycharge.ning.view;

/**
 * Told when the user drops the item dragged from position from onto position to of a
 * DragSortGridView. The grid does not move anything itself: the listener reorders the data and
 * notifies the adapter.
 */
public interface OnReorderListener {
    void onReorder(int from, int to);
}
