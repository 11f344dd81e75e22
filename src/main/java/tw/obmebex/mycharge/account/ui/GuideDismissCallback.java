/*
 * Passes the spotlight overlay's dismissal on to the guide's done listener, if one is set.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.view.SpotlightCallback;

class GuideDismissCallback implements SpotlightCallback {
    final GuideOverlay owner;

    GuideDismissCallback(GuideOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if(owner.listener != null) {
            owner.listener.onDone();
        }
    }
}
