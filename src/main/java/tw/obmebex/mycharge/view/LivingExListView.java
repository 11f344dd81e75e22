/*
 * An expandable list whose whole view follows a drag past either end and springs back on release.
 * onOverScrolled sets atEdge on any over-scroll, ExListScrollListener is registered for scroll
 * events, and onTouchEvent runs handleTouch before the base list. On a move, computeOverScrollCase
 * picks a case and startOverScroll records the anchor. translationY then tracks the finger,
 * clamped by ExDragSettings. Release animates back with ExListAnimatorListener, and ExDragCallback
 * hears each step.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class LivingExListView extends ExpandableListView {

    /**
     * Raw screen Y where the current over-scroll began; -1 means none, and isOverScrolling needs
     * it set.
     */
    private float anchorY = -1f;
    /**
     * Raw Y of the previous event; any negative value means no previous point.
     */
    private float lastRawY = -1f;

    private int overScrolledCase = 0;

    /**
     * While consumed is true, handleTouch claims every event without processing it.
     */
    boolean atEdge = false;
    boolean consumed = false;

    /**
     * Gives the spring-back duration and the maxTranslation clamp; a maxTranslation of zero or
     * less means no clamp.
     */
    private ExDragSettings config = new ExDragSettings();
    private Rect bounds;
    private ExDragCallback listener;

    private int slop;

    public LivingExListView(Context context) {
        super(context);
        initView();
    }

    public LivingExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        slop = (int) (4 * getResources().getDisplayMetrics().density);
        setOnScrollListener(new ExListScrollListener(this));
    }

    // 1 = pulled down past the top, 2 = pulled up past the bottom, 0 = none
    private int computeOverScrollCase(float distanceY) {
        int overScrollCase = 0;

        // Once an over-scroll has begun its case stays fixed, so reversing direction does not
        // switch it.
        if (isOverScrolling()) {
            overScrollCase = getOverScrolledCase();
        } else if (atEdge && getChildCount() > 0) {
            // Bottom is tested before top. If all rows fit and both ends are visible, an upward
            // drag (distance -4) gives 2 and a downward one (+4) gives 1.
            if (getLastVisiblePosition() == getCount() - 1 && distanceY < 0) {
                overScrollCase =  2;
            } else if (getFirstVisiblePosition() == 0 && distanceY > 0) {
                overScrollCase = 1;
            }
        }
        return overScrollCase;
    }

    private void startOverScroll(int overScrolledCase, float anchorY) {
        this.overScrolledCase = overScrolledCase;
        this.anchorY = anchorY;
        bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    private boolean handleTouch(final MotionEvent event) {
        if (consumed) {
            return true;
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastRawY = -1f;
                // A release during an over-scroll animates back over config.duration and passes
                // that duration to the listener. A plain release leaves atEdge set.
                if (isOverScrolling()) {
                    animateBack();
                    if (listener != null) {
                        listener.onRelease(config.duration);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();

                // Both the initial -1 and the -1 set on release seed the position here without
                // measuring a distance.
                if (lastRawY < 0) {
                    lastRawY = rawY;
                } else {
                    // Distance between consecutive events, truncated to int: a move of 0.6 px
                    // gives 0, which starts no over-scroll.
                    int distance = (int) (rawY - lastRawY);
                    int overScrolledCase = computeOverScrollCase(distance);

                    if (!isOverScrolling()) {
                        if (overScrolledCase != 0) {
                            // The anchor is the previous point, so the move that starts it already
                            // translates. Example: lastRawY 400, rawY 415 gives a translation of
                            // 15.
                            startOverScroll(overScrolledCase, lastRawY);
                        }
                    }
                    lastRawY = rawY;

                    if (isOverScrolling()) {
                        // Total raw distance from the anchor, with no damping. Example: anchor
                        // 400, rawY 560 and maxTranslation 120 give 160, clamped to 120.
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
        // this method, and ExListAnimatorListener is attached with this view.
        animate().translationY(0)
                .setDuration(config.duration)
                .setListener(new ExListAnimatorListener(this));
    }

    /**
     * consumed is left as it is.
     */
    final void reset() {
        atEdge = false;
        overScrolledCase = 0;
        anchorY = -1;
    }

    private boolean isOverScrolling() {
        // reset puts anchorY back to -1, and that alone ends the over-scroll.
        return overScrolledCase != 0 && anchorY != -1;
    }

    private int getOverScrolledCase() {
        return overScrolledCase;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Any over-scroll, top or bottom, sets atEdge; the base method is not called.
        atEdge = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base list only gets the events for which handleTouch returns false.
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
