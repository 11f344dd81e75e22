/*
 * onTouchEvent sends every event through handleTouch before the base drag-sort list sees it.
 * onOverScrolled marks whether the list rests at its top or bottom, and DragScrollListener clears
 * both marks on each scroll. On a move, computeOverScrollCase turns the mark and the drag
 * direction into a case, and startOverScroll records the anchor. From then on translationY follows
 * the finger from that anchor. All of this state lives in fields that persist across the events of
 * one gesture.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobeta.android.dslv.DragSortListView;

/**
 * DragSortListView that, once scrolled flush to its top or bottom, follows further drags by
 * translating the whole view. It springs back on release and reports each step to
 * ExDragCallback.
 */
public class LivingDragSortListView extends DragSortListView {

    /**
     * Raw screen Y where the current over-scroll began; -1 means none. isOverScrolling needs both
     * this and overScrolledCase set.
     */
    private float anchorY = -1f;
    /**
     * Raw Y of the previous event in this gesture; -1 means no previous point, so the next move
     * only records its position.
     */
    private float lastRawY = -1f;

    private int overScrolledCase = 0;

    /**
     * Edge flags: onOverScrolled sets them, and DragScrollListener on every scroll and reset clear
     * them.
     */
    boolean atTop = false;
    boolean atBottom = false;
    /**
     * While true, handleTouch claims every event without acting on it, so the base list receives
     * none of them.
     */
    boolean consumed = false;

    /**
     * Gives the spring-back duration and the maxTranslation clamp; a maxTranslation of zero or
     * less means no clamp.
     */
    private ExDragSettings config = new ExDragSettings();
    private Rect bounds;
    private ExDragCallback listener;

    private int slop;

    public LivingDragSortListView(Context context) {
        super(context, null);
        initView();
    }

    public LivingDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        slop = (int) (4 * getResources().getDisplayMetrics().density);
        setOnScrollListener(new DragScrollListener(this));
    }

    // 1 = pulled down past the top, 2 = pulled up past the bottom, 0 = none
    private int computeOverScrollCase(float distanceY) {
        int overScrollCase = 0;

        // Once an over-scroll has begun its case stays fixed whatever the direction, so the finger
        // can reverse without the case switching.
        if (isOverScrolling()) {
            overScrollCase = getOverScrolledCase();
        } else if (atTop && getChildCount() > 0) {
            if (getFirstVisiblePosition() == 0 && distanceY > 0) {
                overScrollCase = 1;
            }
        } else if (atBottom && getChildCount() > 0) {
            if (getLastVisiblePosition() == getCount() - 1 && distanceY < 0) {
                overScrollCase = 2;
            }
        }
        return overScrollCase;
    }

    private void startOverScroll(int overScrolledCase, float anchorY) {
        this.overScrolledCase = overScrolledCase;
        this.anchorY = anchorY;
        // Layout bounds at the start.
        bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    private boolean handleTouch(final MotionEvent event) {
        int action = event.getAction();

        // The check runs before any state change, so even ACTION_UP and ACTION_CANCEL are claimed
        // untouched while it holds.
        if (consumed) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastRawY = -1f;

                // A release during an over-scroll returns true so the base list never sees it; a
                // plain release clears the edge flags through reset.
                if (isOverScrolling()) {
                    animateBack();
                    if (listener != null) {
                        listener.onRelease(config.duration);
                    }
                    return true;
                } else {
                    reset();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();

                // The float is compared with -1 exactly; that value comes from a release or the
                // initial state, and this move then only records its position.
                if (lastRawY == -1) {
                    lastRawY = rawY;
                } else {
                    // Distance between consecutive events, truncated to int: a move of 0.6 px
                    // gives 0, which starts no over-scroll.
                    int distanceY = (int) (rawY - lastRawY);
                    int overScrollCase = computeOverScrollCase(distanceY);

                    if (!isOverScrolling()) {
                        if (overScrollCase != 0) {
                            // The anchor is the previous point, so the move that starts it already
                            // translates. Example: lastRawY 500, rawY 520 gives anchor 500 and a
                            // translation of 20.
                            startOverScroll(overScrollCase, lastRawY);
                        }
                    }
                    lastRawY = rawY;

                    if (isOverScrolling()) {
                        // Ends any drag-sort item drag in progress before the whole view is moved.
                        cancelDrag();
                        // Total raw distance from the anchor, with no damping. Example: anchor
                        // 500, rawY 620 and maxTranslation 100 give 120, clamped to 100.
                        float targetTranslationY = rawY - anchorY;
                        switch (getOverScrolledCase()) {
                            case 1:
                                // Dragging back past the anchor snaps the view to 0, clears the
                                // state and tells the listener. It returns false, so the base list
                                // handles this move as a normal scroll.
                                if (targetTranslationY < 0) {
                                    animate().translationY(0).setListener(null).setDuration(0);
                                    reset();
                                    if (listener != null) {
                                        listener.reset();
                                    }
                                    return false;
                                } else if (config.maxTranslation > 0 && targetTranslationY > config.maxTranslation){
                                    targetTranslationY = config.maxTranslation;
                                }
                                break;
                            case 2:
                                if (targetTranslationY > 0) {
                                    animate().translationY(0).setListener(null).setDuration(0);
                                    reset();
                                    if (listener != null) {
                                        listener.reset();
                                    }
                                    return false;
                                } else if (config.maxTranslation > 0 && targetTranslationY < -config.maxTranslation) {
                                    targetTranslationY = -config.maxTranslation;
                                }
                                break;
                            default:
                                return false;
                        }

                        // Duration 0 applies the translation at once, and setListener(null) clears
                        // any listener left by animateBack.
                        animate().translationY(targetTranslationY).setListener(null).setDuration(0);
                        if (listener != null) {
                            // The listener gets the case, the clamped translation truncated to int
                            // and the configured maximum.
                            listener.onOverScroll(getOverScrolledCase(), (int) targetTranslationY, config.maxTranslation);
                        }
                    }
                }
                break;
        }
        // True only while an over-scroll is active, which keeps the event from the base list.
        return isOverScrolling();
    }

    private void animateBack() {
        // Only the translation is animated back to 0 here; the over-scroll state is not cleared in
        // this method, and DragSortAnimatorListener is attached with this view.
        animate().translationY(0)
                .setDuration(config.duration)
                .setListener(new DragSortAnimatorListener(this));
    }

    /**
     * Clears the edge flags and the over-scroll state but leaves consumed and lastRawY unchanged.
     * It is package-private, so classes in this package can call it.
     */
    final void reset() {
        atTop = false;
        atBottom = false;
        overScrolledCase = 0;
        anchorY = -1;
    }

    private boolean isOverScrolling() {
        // Both fields must be set; reset puts anchorY back to -1, and that alone ends the
        // over-scroll.
        return overScrolledCase != 0 && anchorY != -1;
    }

    private int getOverScrolledCase() {
        return overScrolledCase;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Top means the first child sits exactly at the top padding. Bottom means the last child
        // ends exactly at the bottom padding. Otherwise (or with no children) both flags keep
        // their values.
        if (getChildCount() == 0) {
            return;
        }
        if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == getPaddingTop()) {
            atTop = true;
            atBottom = false;
        } else if (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() == getHeight() - getPaddingBottom()) {
            atTop = false;
            atBottom = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base drag-sort list only gets the events for which handleTouch returns false.
        if (handleTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOverScrolledConfig(ExDragSettings config) {
        // Replaces the whole settings object, and the next read uses it. A null here would throw
        // at the next release or over-scroll move.
        this.config = config;
    }

    public void setOverScrolledListener(ExDragCallback listener) {
        this.listener = listener;
    }
}
