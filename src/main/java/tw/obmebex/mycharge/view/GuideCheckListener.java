package tw.obmebex.mycharge.view;

import android.view.View;

/**
 * Reads the toast's callback at event time, so a later setCallback takes effect.
 */
class GuideCheckListener implements com.gc.materialdesign.views.e {
    final GuideToast owner;

    GuideCheckListener(GuideToast toast) {
        owner = toast;
    }

    @Override
    public void a(View v, boolean check) {
        if (owner.callback != null) {
            owner.callback.onChanged(check);
        }
    }
}
