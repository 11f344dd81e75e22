/*
 * Stand-in for kankan.wheel.widget.WheelView of android-wheel (the kankan wheel widget), which no
 * registry serves. Only the members the app calls: the three constructors, setInterpolator,
 * addChangingListener, setCurrentItem(int, boolean), getCurrentItem, setCyclic, setVisibleItems,
 * setViewAdapter and getItemHeight; and, for subclasses, initResourcesIfNecessary() with the
 * centerDrawable, topShadow and bottomShadow fields (the library keeps these private; here they are
 * protected so that a subclass can replace them).
 *
 * A vertical wheel of the adapter's items. The current item sits in the middle; the user drags or
 * flings the wheel, which settles on the nearest item; cyclic or not. Every change of the current
 * item is reported to the changing listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

    /** Top and bottom shadow colours */
    private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    /** Colours of the bar behind the current item */
    private static final int[] CENTER_COLORS = new int[] { 0x70E0E0E0, 0x70F0F0F0, 0x70E0E0E0 };
    /** Colours of the default background */
    private static final int[] BACKGROUND_COLORS = new int[] { 0xFF333333, 0xFFDDDDDD, 0xFF333333 };

    /** Left and right padding of the items */
    private static final int PADDING = 10;
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Duration of a programmatic scroll, in ms */
    private static final int SCROLLING_DURATION = 400;
    /** Offsets at or below this (px) count as settled */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /** Delay between two animation steps, in ms */
    private static final int ANIMATION_STEP_DELAY = 10;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    private boolean isCyclic = false;

    protected Drawable centerDrawable;
    protected GradientDrawable topShadow;
    protected GradientDrawable bottomShadow;

    private WheelViewAdapter viewAdapter;
    /** Holds the item views around the current item; drawn, never attached */
    private LinearLayout itemsLayout;
    /** Index (not wrapped) of the first view in itemsLayout */
    private int firstItem;
    private final List<View> recycledViews = new ArrayList<View>();
    /** Pixels the items are moved down from the rest position of the current item */
    private int scrollingOffset;

    private Scroller scroller;
    private int lastScrollY;
    private boolean justifying;
    private float lastTouchedY;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            stepAnimation();
        }
    };

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sets the interpolator of the scrolling animations.
     */
    public void setInterpolator(Interpolator interpolator) {
        stopAnimation();
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Sets how many items the wheel shows when its height is not fixed by its layout.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the adapter that gives the items; scrolling state is cleared.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Only stores the adapter and registers no data set observer, so a later change of the
        // adapter's items is not redrawn on its own; the library registers one and rebuilds the
        // wheel when it fires.
        this.viewAdapter = viewAdapter;
        stopAnimation();
        scrollingOffset = 0;
        itemHeight = 0;
        itemsLayout.removeAllViews();
        recycledViews.clear();
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Goes over a copy, so a listener may add or remove listeners during the callback; the
        // library walks the live list.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Out of range, a cyclic wheel wraps the index and any other
     * wheel ignores the call. Animated, the wheel scrolls there (the shorter way round when
     * cyclic) and reports each item it passes; otherwise it jumps there and reports once.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }

        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // An animated call on a wheel that has no item height yet jumps without animating
            // here; the library starts the scroll whenever animated is true.
            if (animated && getItemHeight() > 0) {
                int itemsToScroll = index - currentItem;
                if (isCyclic) {
                    int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                    if (scroll < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                    }
                }
                scroll(itemsToScroll, 0);
            } else {
                scrollingOffset = 0;
                int old = currentItem;
                currentItem = index;
                notifyChangingListeners(old, currentItem);
                invalidate();
            }
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * The height of one item: that of the first item view once measured, else an equal share of
     * the wheel's height.
     */
    public int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        // Math.max(1, …) keeps zero visible items from dividing by zero; the library divides by
        // the visible count as it is.
        return getHeight() / Math.max(1, visibleItems);
    }

    /**
     * Creates the centre drawable, the shadows and the background when they are missing. Runs on
     * every measure.
     */
    protected void initResourcesIfNecessary() {
        if (centerDrawable == null) {
            centerDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CENTER_COLORS);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
        // An existing background is kept here; the library sets its own background resource on
        // every call, replacing any other.
        if (getBackground() == null) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, BACKGROUND_COLORS));
        }
    }

    /**
     * Puts into itemsLayout the views of the items around the current item that the wheel can
     * show at the present offset; earlier views are handed back to the adapter for reuse.
     */
    private void buildItems() {
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycledViews.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        firstItem = currentItem;

        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }

        int half = visibleItems / 2 + 1;
        int height = getItemHeight();
        if (height > 0) {
            half += Math.abs(scrollingOffset) / height;
        }
        boolean first = true;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            if (isCyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
            View view = viewAdapter.getItem(index, convertView, itemsLayout);
            if (view == null) {
                view = new View(getContext());
            }
            if (first) {
                firstItem = i;
                first = false;
            }
            itemsLayout.addView(view);
        }
    }

    private void layoutItems(int width) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * PADDING), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initResourcesIfNecessary();
        buildItems();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(itemsLayout.getMeasuredWidth() + 2 * PADDING, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        layoutItems(width);
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            buildItems();
            layoutItems(getWidth());
            drawItems(canvas);
            drawCenterRect(canvas);
        }
        drawShadows(canvas);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        int height = getItemHeight();
        // Puts the middle of the current item's view at the middle of the wheel.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterRect(Canvas canvas) {
        if (centerDrawable == null) {
            return;
        }
        int center = getHeight() / 2;
        int offset = (int) (getItemHeight() / 2 * 1.2);
        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
    }

    private void drawShadows(Canvas canvas) {
        // Each shadow is one visible item's share of the wheel's height here; the library makes it
        // one and a half item heights.
        int height = getHeight() / Math.max(1, visibleItems);
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), height);
            topShadow.draw(canvas);
        }
        if (bottomShadow != null) {
            bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stopAnimation();
                lastTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - lastTouchedY);
                if (distance != 0) {
                    lastTouchedY += distance;
                    doScroll(distance);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(velocityY);
                } else {
                    justify();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down when positive). Whole items moved past the middle make
     * the item now nearest to it current; a non-cyclic wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        if (height <= 0 || viewAdapter == null) {
            return;
        }
        scrollingOffset += delta;

        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();

        int fixPos = scrollingOffset % height;
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }

        scrollingOffset = offset - count * height;
        // A non-cyclic wheel pulled past its end moves at most one wheel height.
        if (scrollingOffset > getHeight()) {
            // Both ends are clamped and the running animation is stopped here; the library only
            // wraps a downward overshoot (offset modulo the wheel height, plus one height) and
            // lets the animation go on.
            scrollingOffset = getHeight();
            scroller.forceFinished(true);
        } else if (scrollingOffset < -getHeight()) {
            scrollingOffset = -getHeight();
            scroller.forceFinished(true);
        }
    }

    /**
     * Scrolls by the given number of items (forward when positive), ending on an item.
     */
    private void scroll(int itemsToScroll, int time) {
        int distance = itemsToScroll * getItemHeight() + scrollingOffset;
        startAnimation(distance, time != 0 ? time : SCROLLING_DURATION, false);
    }

    private void fling(float velocityY) {
        stopAnimation();
        justifying = false;
        lastScrollY = 0;
        scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        animationHandler.post(animationStep);
    }

    /**
     * Settles the wheel on the item nearest to the middle.
     */
    private void justify() {
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            startAnimation(scrollingOffset, SCROLLING_DURATION, true);
        } else if (scrollingOffset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
    }

    /**
     * Animates a scroll of distance pixels; a positive distance moves the items up, towards the
     * following items.
     */
    private void startAnimation(int distance, int time, boolean justifying) {
        stopAnimation();
        this.justifying = justifying;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time);
        animationHandler.post(animationStep);
    }

    private void stopAnimation() {
        animationHandler.removeCallbacks(animationStep);
        scroller.forceFinished(true);
    }

    private void stepAnimation() {
        boolean running = scroller.computeScrollOffset();
        int currY = scroller.getCurrY();
        int delta = lastScrollY - currY;
        lastScrollY = currY;
        if (delta != 0) {
            doScroll(delta);
        }

        if (running && !scroller.isFinished()) {
            animationHandler.postDelayed(animationStep, ANIMATION_STEP_DELAY);
        } else if (!justifying) {
            justify();
        } else {
            justifying = false;
            if (scrollingOffset != 0) {
                scrollingOffset = 0;
                invalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
