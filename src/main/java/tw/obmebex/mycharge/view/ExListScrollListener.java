/*
 * Scroll listener for LivingExListView. Its only effect is to clear the list's atEdge flag on each
 * onScroll call.
 */
package tw.obmebex.mycharge.view;

import android.widget.AbsListView;

/**
 * Any scroll clears the edge flag, so an edge must be reported again before a drag can start an
 * over-scroll.
 */
class ExListScrollListener implements AbsListView.OnScrollListener {
    final LivingExListView owner;

    ExListScrollListener(LivingExListView listView) {
        owner = listView;
    }

    /**
     * Scroll state changes need no action here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.atEdge = false;
    }
}
