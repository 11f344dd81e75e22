/*
 * Scroll listener for LivingDragSortListView that clears both edge flags on every reported scroll.
 * The list's onOverScrolled is what sets them again, so a flag holds only until the next scroll
 * callback.
 */
package tw.obmebex.mycharge.view;

import android.widget.AbsListView;

class DragScrollListener implements AbsListView.OnScrollListener {
    final LivingDragSortListView owner;

    DragScrollListener(LivingDragSortListView dragSortListView) {
        owner = dragSortListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.atTop = owner.atBottom = false;
    }
}
