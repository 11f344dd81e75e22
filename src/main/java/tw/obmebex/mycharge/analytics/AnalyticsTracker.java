/*
 * Collects the app's analytics hits behind one shared instance. getInstance creates it once from
 * the application context, and its lazily built helper trackers call back through getInstance into
 * sendEvent, sendScreenView, sendTiming or sendException. Each send method builds a HitBuilders
 * hit, leaves out any field given as null or as a negative number, and sends it through a Tracker.
 * getTracker creates that Tracker on first use from the global_tracker XML and caches it per
 * TrackerType. A hit is sent only while the enabled flag is true, and the flag starts true.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.network.NetworkState;

public class AnalyticsTracker {

    /**
     * Shared instance. It is assigned only by getInstance and only while still null.
     */
    private static AnalyticsTracker instance;

    /**
     * Application context, which outlives any activity that was passed in; every helper tracker
     * receives this same context.
     */
    private Context context;
    private LineCheckTracker lineCheckTracker;
    private PieCheckTracker pieCheckTracker;
    private NetworkLineTracker networkLineTracker;
    private ScreenTracker screenTracker;
    private ClickTracker clickTracker;
    private ChargedTracker chargedTracker;
    private MissionTtcTracker missionTtcTracker;
    private MissionOcTracker missionOcTracker;
    private BuildTracker buildTracker;

    /**
     * Configured trackers keyed by type, filled lazily by getTracker, with at most one Tracker per
     * type.
     */
    private HashMap<TrackerType, Tracker> trackers = new HashMap<>();
    /**
     * Checked by every send method; when false, hits are still built but not sent.
     */
    private boolean enabled = true;

    /**
     * Returns the cached Tracker for the type, or builds it on first request. APP_TRACKER and
     * GLOBAL_TRACKER share the global_tracker XML configuration. The new tracker reports uncaught
     * exceptions and carries the default locale's language, plus its country code (for example TW)
     * as the geoid parameter. Synchronized so that concurrent first calls store only one tracker
     * per type.
     */
    private synchronized Tracker getTracker(TrackerType trackerType) {
        if (!trackers.containsKey(trackerType)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker tracker = null;

            if (trackerType == TrackerType.APP_TRACKER || trackerType == TrackerType.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            }

            tracker.enableExceptionReporting(true);
            tracker.setLanguage(Locale.getDefault().getLanguage());
            tracker.set("&geoid", Locale.getDefault().getCountry());
            trackers.put(trackerType, tracker);
        }

        return trackers.get(trackerType);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AnalyticsTracker(Context context) {
        this.context = context.getApplicationContext();
    }



    /**
     * The first caller's context fixes the application context used from then on; contexts passed
     * later are ignored.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }

        return instance;
    }

    /**
     * Each helper getter creates its helper on the first call with the application context, then
     * returns that same helper afterwards.
     */
    public LineCheckTracker getLineCheckTracker() {
        if (lineCheckTracker == null) {
            lineCheckTracker = new LineCheckTracker(context);
        }

        return lineCheckTracker;
    }

    public PieCheckTracker getPieCheckTracker() {
        if (pieCheckTracker == null) {
            pieCheckTracker = new PieCheckTracker(context);
        }

        return pieCheckTracker;
    }

    public NetworkLineTracker getNetworkLineTracker() {
        if (networkLineTracker == null) {
            networkLineTracker = new NetworkLineTracker(context);
        }

        return networkLineTracker;
    }

    public ScreenTracker getScreenTracker() {
        if (screenTracker == null) {
            screenTracker = new ScreenTracker(context);
        }

        return screenTracker;
    }

    public ClickTracker getClickTracker() {
        if (clickTracker == null) {
            clickTracker = new ClickTracker(context);
        }

        return clickTracker;
    }

    public ChargedTracker getChargedTracker() {
        if (chargedTracker == null) {
            chargedTracker = new ChargedTracker(context);
        }

        return chargedTracker;
    }

    public MissionTtcTracker getMissionTtcTracker() {
        if (missionTtcTracker == null) {
            missionTtcTracker = new MissionTtcTracker(context);
        }

        return missionTtcTracker;
    }

    public MissionOcTracker getMissionOcTracker() {
        if (missionOcTracker == null) {
            missionOcTracker = new MissionOcTracker(context);
        }

        return missionOcTracker;
    }

    public BuildTracker getBuildTracker() {
        if (buildTracker == null) {
            buildTracker = new BuildTracker(context);
        }

        return buildTracker;
    }

    /**
     * Skips the hit when search_result is null or empty. Integer division rounds both counts down
     * to whole hundreds, so explore_amount 257 and av_amount 1234 give the variable 200->1200. The
     * label is search_result and the value is elapsed_time.
     */
    public void sendExploreQueryTiming(int explore_amount, int av_amount, String search_result, long elapsed_time) {
        if (search_result == null || "".equals(search_result)) {
            return;
        }

        int from = explore_amount / 100 * 100;
        int to = av_amount / 100 * 100;
        String variable_name = from + "->" + to;

        sendTiming(context.getString(R.string.ga_timing_explore_query), variable_name, search_result, elapsed_time);

    }

    /**
     * Rounds row_amount down to hundreds, so 350 becomes =300. Picks the setup or the reload
     * timing category, and the null label is left off the hit.
     */
    public void sendDatasetRowTiming(int row_amount, long elapsed_time, boolean setup) {
        String variable_name = "=" + (row_amount / 100 * 100);
        int category = setup ? R.string.ga_timing_dataset_row_setup : R.string.ga_timing_dataset_row_reload;
        sendTiming(context.getString(category), variable_name, null, elapsed_time);
    }

    /**
     * Formats the package name into the missing-remote-view message. The commit-failure methods
     * below send fixed resource messages the same way.
     */
    public void sendRemoteViewMissing(String package_name) {
        sendException(context.getString(R.string.ga_exception_remoteview_missing, package_name));
    }

    public void sendCommitFailedInReminderException() {
        sendException(context.getString(R.string.ga_exception_commit_failed_in_reminder));
    }

    public void sendCommitFailedInAppException() {
        sendException(context.getString(R.string.ga_exception_commit_failed_in_app));
    }

    public void sendCommitFailedInReceiverException() {
        sendException(context.getString(R.string.ga_exception_commit_failed_in_receiver));
    }

    public void sendCommitFailedInCommentException() {
        sendException(context.getString(R.string.ga_exception_commit_failed_in_comment));
    }

    /**
     * When the network is unavailable, the action is a lone colon. Otherwise it is a colon plus
     * the connected or Wi-Fi-connected text. The label is the app's package name, and -1 leaves
     * out the value.
     */
    public void sendLoginNetworkEvent() {
        boolean available = NetworkState.getInstance(context).isAvailable();
        boolean wifi_enabled = NetworkState.getInstance(context).isWifiEnabled();
        String action = ":";
        if (available) {
            action = ":" + context.getString((wifi_enabled) ? R.string.ga_action_connected_wifi : R.string.ga_action_connected);
        }
        sendEvent(context.getString(R.string.ga_category_login_network), action, context.getPackageName(), -1);
    }

    /**
     * Wraps any message in the generic error format and reports it as an exception hit.
     */
    public void sendError(String message) {
        sendException(context.getString(R.string.ga_any_error, message));
    }

    /**
     * The name is set on the shared tracker before the enabled check and stays set there. Later
     * hits from that tracker therefore carry it until the next call.
     */
    void sendScreenView(String screenName) {
        Tracker tracker = getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder appViewBuilder = new HitBuilders.ScreenViewBuilder();
        if (enabled) {
            tracker.send(appViewBuilder.build());
        }
    }

    public void sendException(String message) {
        HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder().setDescription(message);

        if (enabled) {
            getTracker(TrackerType.APP_TRACKER).send(exceptionBuilder.build());
        }
    }

    /**
     * A null argument leaves its field off the hit, and a negative time leaves out the value.
     */
    void sendTiming(String category, String name, String label, long time) {
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();
        if (category != null) {
            timingBuilder.setCategory(category);
        }
        if (name != null) {
            timingBuilder.setVariable(name);
        }
        if (label != null) {
            timingBuilder.setLabel(label);
        }
        if (time >= 0) {
            timingBuilder.setValue(time);
        }

        if (enabled) {
            getTracker(TrackerType.APP_TRACKER).send(timingBuilder.build());
        }
    }

    /**
     * Null strings are omitted, and a negative value (most callers pass -1) sends the event
     * without a value. A value of 0 is still sent.
     */
    void sendEvent(String category, String action, String label, long value) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        if (category != null) {
            eventBuilder.setCategory(category);
        }
        if (action != null) {
            eventBuilder.setAction(action);
        }
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        if (value >= 0) {
            eventBuilder.setValue(value);
        }

        if (enabled) {
            getTracker(TrackerType.APP_TRACKER).send(eventBuilder.build());
        }
    }
}
