/*
 * Shows two guide overlays at most once each, using boolean flags in the default shared
 * preferences. showGuide shows the first guide on demand and can chain the second after it.
 * dismissAll closes both.
 */
package tw.obmebex.mycharge.account.ui;

import android.app.Activity;
import android.preference.PreferenceManager;

class FirstRunGuide {
    private Activity activity;
    private GuideOverlayControl guide;
    GuideOverlayControl secondGuide;

    public FirstRunGuide(Activity activity, GuideOverlayControl guide,
                         GuideOverlayControl secondGuide) {
        this.activity = activity;
        this.guide = guide;
        this.secondGuide = secondGuide;
    }

    public void showFirstVisit() {
        if (PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getBoolean("acid", true)) {
            this.guide.show();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                    .putBoolean("acid", false).commit();
        }
    }

    /**
     * When thenSecond is true, the second guide is shown once this one reports done.
     */
    public void showGuide(boolean thenSecond) {
        // Replaces the guide's listener on every call, so the latest thenSecond value decides.
        this.guide.setListener(new FirstRunGuideListener(this, thenSecond));
        this.guide.show();
    }

    public void dismissAll() {
        this.guide.dismiss();
        this.secondGuide.dismiss();
    }

    public void maybeShowOnce(boolean visible) {
        // When visible is false, nothing is shown and the flag stays set for a later call.
        if (visible && PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("g8", true)) {
            secondGuide.show();
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("g8", false).commit();
        }
    }
}
