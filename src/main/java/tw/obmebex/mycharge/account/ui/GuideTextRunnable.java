/*
 * Adds the guide's text, wrap-content sized, centered in the guide view. addView throws if the
 * text view already has a parent, so this can run only once per text view.
 */
package tw.obmebex.mycharge.account.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

class GuideTextRunnable implements Runnable {
    final DateChargeGuideOverlay guide;
    final TextView text;

    GuideTextRunnable(DateChargeGuideOverlay guide, TextView text) {
        this.guide = guide;
        this.text = text;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        guide.guideView.addView(text, params);
    }
}
