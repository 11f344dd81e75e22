package tw.obmebex.mycharge.cache;

/**
 * Interface definition for a callback to be invoked
 * when a screen changes whether the ad banner shows.
 */
public interface ChangeListener {

    /**
     * Called when a screen asks for the banner's visibility.
     *
     * @param visibility A View visibility.
     */
    public void onAdVisibilityChanged(int visibility);

    /**
     * Called when ads are hidden or shown again.
     *
     * @param hidden true if ads are hidden.
     */
    public void onAdsHiddenChanged(boolean hidden);
}
