/*
 * Adds the held TextView to the owner fragment's guideOverlay, sized to its own content and
 * centered by a RelativeLayout rule; nothing is added until run() is called.
 */
package tw.obmebex.mycharge.account;

import android.widget.RelativeLayout;
import android.widget.TextView;

class AddCenteredLabelRunnable implements Runnable {
    final AccountAttributeFragment owner;
    final TextView view;

    AddCenteredLabelRunnable(AccountAttributeFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // Attach centered text view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A view can have only one parent, so running this twice with the same view throws from
        // addView.
        owner.guideOverlay.addView(view, layoutParams);
    }
}
