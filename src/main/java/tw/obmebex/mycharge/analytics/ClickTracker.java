/*
 * Reports button clicks as events in one click category, with the button text as action and an
 * optional message as label.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import tw.obmebex.mycharge.R;

public class ClickTracker {

    private Context context;

    ClickTracker(Context context) {
        this.context = context;
    }

    /**
     * Passes 0 rather than -1, so every click event carries a value of zero.
     */
    private void sendClickEvent(String button_name, String message) {
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_click_button), button_name, message, 0L);
    }

    public void trackCloseAdClick() {
        sendClickEvent(context.getString(R.string.ga_action_click_close_ad), null);
    }

    public void trackImportBackupClick(boolean successful, String error_message) {
        // The label is the outcome followed by a colon, plus the error text on failure: true: on
        // success, false:<error_message> on failure.
        String message = (successful) ? successful + ":" : successful + ":" + error_message;
        sendClickEvent(context.getString(R.string.ga_action_click_import_backup), message);
    }

    public void trackAppBackupClick() {
        sendClickEvent(context.getString(R.string.ga_action_click_app_backup), null);
    }

    public void trackAccountExportClick() {
        sendClickEvent(context.getString(R.string.ga_action_click_account_export), null);
    }

    public void trackRateClick() {
        // Labels the rate click with the app's package name.
        sendClickEvent(context.getString(R.string.ga_action_click_rate), context.getPackageName());
    }

    public void trackSendClick() {
        sendClickEvent(context.getString(R.string.ga_action_click_send), null);
    }

    public void trackMailClick() {
        sendClickEvent(context.getString(R.string.ga_action_click_mail), null);
    }
}
