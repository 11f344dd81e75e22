package tw.obmebex.mycharge.view;

/**
 * Hears the edge drags of LivingExListView and LivingDragSortListView.
 */
public interface ExDragCallback {
    /**
     * The drag went back past its start; the over-scroll has ended and the list is back in place.
     */
    void reset();

    /**
     * The finger was lifted during an over-scroll; the list springs back over animationTime ms.
     */
    void onRelease(int animationTime);

    /**
     * One step of an over-scroll.
     *
     * @param scrollState  1 = pulled down past the top, 2 = pulled up past the bottom
     * @param scrollOffset the list's translation in pixels (negative when pulled up)
     * @param scrollRange  the settings' maxTranslation (the cap of the translation, 0 = none)
     */
    void onOverScroll(int scrollState, int scrollOffset, int scrollRange);
}
