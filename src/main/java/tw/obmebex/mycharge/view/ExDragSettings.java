package tw.obmebex.mycharge.view;

/**
 * Settings of the edge drag of LivingExListView and LivingDragSortListView.
 */
public class ExDragSettings {
    /**
     * Spring-back time in ms; also passed to ExDragCallback.onRelease.
     */
    public int duration = 300;

    /**
     * Largest translation in pixels, either way; 0 or less means no cap.
     */
    public int maxTranslation = 0;
}
