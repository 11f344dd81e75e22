/*
 * Sends screen-view hits through the shared AnalyticsTracker, with each method passing one fixed
 * screen name from string resources. sendScreenView leaves that name set on the shared tracker, so
 * hits sent afterwards are tagged with the last screen reported here. Line, pie and bar charts
 * each report their own screen name.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import tw.obmebex.mycharge.R;

public class ScreenTracker {

    private Context context;

    ScreenTracker(Context context) {
        this.context = context;
    }

    public void trackAccountScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_account_view));
    }

    public void trackExploreScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_explore_view));
    }

    public void trackCategorySettingScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_category_setting));
    }

    public void trackOwnerSettingScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_owner_setting));
    }

    public void trackOptionSettingScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_option_setting));
    }

    public void trackCharLineScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_char_line));
    }

    public void trackCharPieScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_char_pie));
    }

    public void trackCharBarScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_char_bar));
    }

    public void trackMissionSettingScreen() {
        AnalyticsTracker.getInstance(context).sendScreenView(context.getString(R.string.ga_screen_mission_setting));
    }
}
