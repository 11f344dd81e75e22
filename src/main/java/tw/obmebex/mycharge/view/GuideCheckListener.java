/*
 * Forwards each checkbox change in a GuideToast to that toast's callback. The callback is read at
 * the moment of each check, so one set later still receives the changes.
 */
package tw.obmebex.mycharge.view;

import com.gc.materialdesign.views.CheckBox;

class GuideCheckListener implements CheckBox.OnCheckListener {
    final GuideToast owner;

    GuideCheckListener(GuideToast toast) {
        owner = toast;
    }

    @Override
    public void onCheck(CheckBox v, boolean check) {
        if (owner.callback != null) {
            owner.callback.onChanged(check);
        }
    }
}
