/*
 * Does the same as AddCenteredLabelRunnable: when run, the held TextView goes into the owner's
 * guideOverlay at wrap-content size.
 */
package tw.obmebex.mycharge.account;

import android.widget.RelativeLayout;
import android.widget.TextView;

class AddCenteredTextRunnable implements Runnable {
    final AccountAttributeFragment owner;
    final TextView view;

    AddCenteredTextRunnable(AccountAttributeFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the text both horizontally and vertically within the overlay.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        owner.guideOverlay.addView(view, layoutParams);
    }
}
