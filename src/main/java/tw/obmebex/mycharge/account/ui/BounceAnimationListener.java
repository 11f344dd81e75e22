/*
 * Dismisses the guide overlay of the owning runnable once the bounce animation ends, which comes
 * after its last repeat. The start and repeat callbacks do nothing.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.animation.Animation;

class BounceAnimationListener implements Animation.AnimationListener {
    final BounceIconRunnable owner;

    BounceAnimationListener(BounceIconRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.parent.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
