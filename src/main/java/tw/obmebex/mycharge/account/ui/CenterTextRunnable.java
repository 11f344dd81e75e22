/*
 * Adds the label, wrap-content sized, centered in the guide overlay's layout. addView throws if
 * the label already has a parent, so each label can be added only once.
 */
package tw.obmebex.mycharge.account.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

class CenterTextRunnable implements Runnable {
    final GuideOverlay parent;
    final TextView label;

    CenterTextRunnable(GuideOverlay parent, TextView label) {
        this.parent = parent;
        this.label = label;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.overlay.addView(label, params);
    }
}
