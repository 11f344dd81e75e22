/*
 * Gives haptic feedback as the account wheel moves from item to item.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.View;

import tw.obmebex.mycharge.ning.VibrateThrottle;

class WheelScrollListener implements kankan.wheel.widget.OnWheelChangedListener {
    final AccountPageFragment fragment;

    WheelScrollListener(AccountPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(kankan.wheel.widget.WheelView wheel, int oldValue, int newValue) {
        if(oldValue != newValue) {
            // Vibrates only while the wheel is visible, so programmatic rewinds while it is hidden
            // stay silent. The throttle limits how often it fires.
            if(wheel.getVisibility() == View.VISIBLE) {
                VibrateThrottle.getInstance(fragment.getActivity()).vibrateIfReady();
            }
        }
    }
}
