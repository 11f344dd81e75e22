/*
 * Adds drag reordering to GridView with a small state machine: the long-press listener sets
 * dragPosition and dragView, and endDrag clears them. While a drag runs, the grid takes the touch
 * stream from its children and moves the lifted view by the finger's offset from the down point.
 * Lifting the finger hit-tests the drop point, and a cancel ends the drag without any report.
 */
package tw.obmebex.mycharge.ning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items the user reorders by dragging: a long press lifts the item, which then
 * follows the finger; dropping it on another item reports the two positions to the
 * OnReorderListener, which reorders the data. Dropping it on itself or outside every item changes
 * nothing.
 */
public class DragSortGridView extends GridView {

    private OnReorderListener reorderListener;

    /** Position of the lifted item, or INVALID_POSITION when no drag is running */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    /**
     * Coordinates of the last ACTION_DOWN. Both touch methods record them because the down event
     * may reach either one.
     */
    private float downX;
    private float downY;

    public DragSortGridView(Context context) {
        super(context);
        init();
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                // Consuming the long press keeps the grid from also treating it as an item click.
                return true;
            }
        });
    }

    public void setOnReorderingListener(OnReorderListener listener) {
        reorderListener = listener;
    }

    private void startDrag(View view, int position) {
        dragPosition = position;
        dragView = view;
        dragView.setAlpha(0.7f);
        dragView.setScaleX(1.1f);
        dragView.setScaleY(1.1f);
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the gesture while the item is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag(float x, float y, boolean drop) {
        // The position is saved before the state is cleared because the drop report needs it.
        int from = dragPosition;
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            dragView.setScaleX(1f);
            dragView.setScaleY(1f);
        }
        dragView = null;
        dragPosition = INVALID_POSITION;

        if (drop) {
            // The lifted view is already reset before this hit test, so every item is found at its
            // laid-out place.
            int to = pointToPosition((int) x, (int) y);
            if (to != INVALID_POSITION && to != from && reorderListener != null) {
                reorderListener.onReorder(from, to);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // During a drag every event is intercepted, so the moves and the release reach
        // onTouchEvent rather than the children.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // The view follows the finger's offset from the down point: down at (100, 200)
                    // and now at (130, 260) moves it by (30, 60).
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                endDrag(ev.getX(), ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(ev.getX(), ev.getY(), false);
                break;
        }
        return true;
    }
}
