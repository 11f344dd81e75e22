/*
 * Forwards a spotlight dismissal to the overlay's GuideDoneListener, and does nothing when none is
 * set.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.view.SpotlightCallback;

class GuideOverlayListener implements SpotlightCallback {
    final DateChargeGuideOverlay outer;

    GuideOverlayListener(DateChargeGuideOverlay outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss() {
        if (outer.listener != null) {
            outer.listener.onDone();
        }
    }
}
