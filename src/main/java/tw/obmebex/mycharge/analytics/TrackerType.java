package tw.obmebex.mycharge.analytics;

/**
 * getTracker loads global_tracker only for APP_TRACKER and GLOBAL_TRACKER.
 */
enum TrackerType {
    APP_TRACKER, //mainly use this
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
