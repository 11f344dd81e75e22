package tw.obmebex.mycharge.account.ui;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * Shows each guide only once, tracked by flags in the default shared preferences.
 */
class FirstRunGuide {
    private Activity activity;
    private GuideOverlayControl guide;
    GuideOverlayControl listener;

    public FirstRunGuide(Activity activity, GuideOverlayControl guide,
                         GuideOverlayControl listener) {
        this.activity = activity;
        this.guide = guide;
        this.listener = listener;
    }

    public void showFirstVisit() {
        // A missing key defaults to true, meaning not yet shown. commit() writes the flag
        // synchronously right after showing.
        if (PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getBoolean("acid", true)) {
            this.guide.show();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                    .putBoolean("acid", false).commit();
        }
    }

    /**
     * When dismiss is true, the second guide (listener) is shown once this one reports done.
     */
    public void showGuide(boolean dismiss) {
        this.guide.setListener(new FirstRunGuideListener(this, dismiss));
        this.guide.show();
    }

    public void dismissAll() {
        this.guide.dismiss();
        this.listener.dismiss();
    }

    /**
     * Shows the second guide only when visible is true and it has not been shown before.
     */
    public void maybeShowOnce(boolean visible) {
        if (visible && PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("g8", true)) {
            listener.show();
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("g8", false).commit();
        }
    }
}
