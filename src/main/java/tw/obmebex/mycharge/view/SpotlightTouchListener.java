/*
 * Dismisses the spotlight on its first touch by removing the layout from the touched view's
 * parent, then calls the callback if one is set. It returns false.
 */
package tw.obmebex.mycharge.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpotlightTouchListener implements View.OnTouchListener {
    final SpotlightLayout owner;

    SpotlightTouchListener(SpotlightLayout layout) {
        owner = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((ViewGroup) v.getParent()).removeView(owner);
        if (owner.callback != null) {
            owner.callback.onDismiss();
        }
        return false;
    }
}
