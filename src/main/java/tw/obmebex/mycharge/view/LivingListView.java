/*
 * A list whose whole view follows a drag past either end at 0.8 of the finger distance, at most
 * 80dp, then springs back over 300 ms. onOverScrolled sets atEdge, ListScrollListener is
 * registered for scroll events, and onTouchEvent runs handleTouch before the base list. This list
 * has no settings or callback object. lastRawY advances only while an over-scroll is active.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class LivingListView extends ListView {

    /**
     * Values for overScrolledCase: caseNone means no over-scroll, and caseTop and caseBottom name
     * the edge being pulled past.
     */
    private final int caseTop = 1, caseBottom = 2, caseNone = 0;

    private int maxOverScroll;
    /**
     * Y where the over-scroll began; -1 means none, and isOverScrolling accepts any value of 0 or
     * more.
     */
    private float dragStartY = -1f;
    /**
     * Set on touch-down and advanced only during an over-scroll, so until one starts the distance
     * is measured from the touch-down point.
     */
    private float lastRawY;

    private int overScrolledCase = caseNone;

    boolean atEdge = false;
    boolean consumed = false;

    private int slop;

    public LivingListView(Context context) {
        super(context);
        initView();
    }

    public LivingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        slop = (int) (4 * getResources().getDisplayMetrics().density);
        // 80dp in pixels: at density 2 this is 160.
        maxOverScroll = (int) (80 * getResources().getDisplayMetrics().density);
        setOnScrollListener(new ListScrollListener(this));
    }

    private int computeOverScrollCase(float distanceY) {
        int overScrollCase = caseNone;

        if (isOverScrolling()) {
            overScrollCase = getOverScrolledCase();
        } else if (atEdge && getChildCount() > 0) {
            // Bottom is tested before top, so when both ends are visible the drag direction alone
            // picks the case.
            if (getLastVisiblePosition() == getCount() - 1 && distanceY < 0) {
                overScrollCase =  caseBottom;
            } else if (getFirstVisiblePosition() == 0 && distanceY > 0) {
                overScrollCase = caseTop;
            }
        }
        return overScrollCase;
    }

    private void startOverScroll(int overScrolledCase, float anchorY) {
        this.overScrolledCase = overScrolledCase;
        this.dragStartY = anchorY;
    }

    private boolean handleTouch(MotionEvent event) {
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
                lastRawY = 0f;
                if (isOverScrolling()) {
                    animateBack();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();

                if (lastRawY < 0) {
                    lastRawY = rawY;
                } else {
                    // Cumulative drag from touch-down until an over-scroll starts: a DOWN at 300
                    // and a MOVE to 302 give 2.
                    int distance = (int) (rawY - lastRawY);
                    int overScrolledCase = computeOverScrollCase(distance);

                    if (!isOverScrolling()) {
                        if (overScrolledCase != caseNone) {
                            // The anchor is the touch-down point, so the first translation covers
                            // the whole drag so far. Example: DOWN at 300 and MOVE to 360 give (60
                            // × 0.8) = 48.
                            startOverScroll(overScrolledCase, lastRawY);
                        }
                    }

                    if (isOverScrolling()) {
                        // Damped drag distance, clamped to maxOverScroll
                        int targetTranslationY = (int) ((rawY - dragStartY) * 0.8f);
                        switch (getOverScrolledCase()) {
                            case caseTop:
                                // At density 2 a raw distance of 250 gives 200, clamped to 160. A
                                // negative result under caseTop instead snaps the view to 0,
                                // resets and returns false so the base list scrolls.
                                if (targetTranslationY < 0) {
                                    animate().translationY(0).setListener(null).setDuration(0);
                                    reset();
                                    return false;
                                } else if (targetTranslationY > maxOverScroll) {
                                    targetTranslationY = maxOverScroll;
                                }
                                break;
                            case caseBottom:
                                if (targetTranslationY > 0) {
                                    animate().translationY(0).setListener(null).setDuration(0);
                                    reset();
                                    return false;
                                } else if (targetTranslationY < -maxOverScroll) {
                                    targetTranslationY = -maxOverScroll;
                                }
                                break;
                            default:
                                return false;
                        }

                        animate().translationY(targetTranslationY).setListener(null).setDuration(0);
                        // The only place lastRawY advances, and only while over-scrolling.
                        lastRawY = rawY;
                    }
                }
                break;
        }
        return isOverScrolling();
    }

    private void animateBack() {
        // The spring-back lasts a fixed 300 ms, and ListAnimatorListener is attached with this
        // view.
        animate().translationY(0).setDuration(300)
                .setListener(new ListAnimatorListener(this));
    }

    /**
     * Leaves consumed and lastRawY unchanged.
     */
    final void reset() {
        atEdge = false;
        overScrolledCase = caseNone;
        dragStartY = -1;
    }

    private boolean isOverScrolling() {
        return overScrolledCase != caseNone && dragStartY >= 0;
    }

    private int getOverScrolledCase() {
        return overScrolledCase;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Any over-scroll, top or bottom, sets atEdge; the base method is not called.
        this.atEdge = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base list only gets the events for which handleTouch returns false.
        if (handleTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
