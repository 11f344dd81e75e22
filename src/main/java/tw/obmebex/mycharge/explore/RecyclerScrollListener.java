/*
 * Follows the adapter position of the first visible child as the list scrolls. It posts runnables
 * that report that position to the fragment, and it hides or shows the fragment's toolbar by
 * scroll direction. Both callbacks share lastPosition and update it at their end, so each
 * comparison is made against the previous event.
 */
package tw.obmebex.mycharge.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    final ExploreFragment fragment;
    private int touchSlop;
    /**
     * Set when a drag starts and cleared after the toolbar toggles, so each drag changes the
     * toolbar at most once.
     */
    private boolean dragging;
    private int lastPosition;

    RecyclerScrollListener(ExploreFragment fragment) {
        this.fragment = fragment;
        touchSlop = ViewConfiguration.get(fragment.getActivity()).getScaledTouchSlop();
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        View v = view.getChildAt(0);
        int p = view.getChildAdapterPosition(v);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // When scrolling stops, the final first position is reported; posting runs the
                // call after the current callback returns.
                view.post(new ScrollPositionRunnable(this, p, v));
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                dragging = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // show the toolbar again when flinging back to the top
                if (p == 0 && fragment.toolbar.getVisibility() != View.VISIBLE) {
                    fragment.toolbar.setVisibility(View.VISIBLE);
                }
                break;
        }
        lastPosition = p;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        View v = view.getChildAt(0);
        int p = view.getChildAdapterPosition(v);
        // Reports only at the top or when the first position changed, not on every scrolled pixel;
        // while dragging, a move from 3 to 4 hides the toolbar and a move from 4 to 3 shows it.
        if (p == 0 || p != lastPosition) {
            view.post(new ScrollOffsetRunnable(this, p, v));
        }
        // hide the toolbar while dragging down the list, show it while dragging up
        if (dragging && p > lastPosition && fragment.toolbar.getVisibility() == View.VISIBLE) {
            fragment.toolbar.setVisibility(View.GONE);
            dragging = false;
        } else if (dragging && p < lastPosition && fragment.toolbar.getVisibility() != View.VISIBLE) {
            fragment.toolbar.setVisibility(View.VISIBLE);
            dragging = false;
        }
        lastPosition = p;
    }
}
