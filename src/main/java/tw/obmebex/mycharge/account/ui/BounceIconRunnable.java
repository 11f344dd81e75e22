/*
 * Places an icon near the anchor view's top-right corner inside the guide overlay, then slides it
 * downward in a repeating animation. When the animation ends, the overlay is dismissed through
 * BounceAnimationListener.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class BounceIconRunnable implements Runnable {
    final GuideOverlay parent;
    final ImageView icon;

    BounceIconRunnable(GuideOverlay parent, ImageView icon) {
        this.parent = parent;
        this.icon = icon;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        int loc[] = new int[2];
        parent.anchorView.getLocationInWindow(loc);
        params.topMargin = loc[1] + parent.anchorView.getPaddingTop();
        // Falls back to the measured width when a view has not been laid out and getWidth is 0.
        // For example, anchor x 100, width 300, icon 40 and right padding 20 give a left margin of
        // 340.
        params.leftMargin = loc[0] + 
                (parent.anchorView.getWidth() != 0
                        ? parent.anchorView.getWidth()
                        : parent.anchorView.getMeasuredWidth()) -
                (icon.getWidth() != 0
                        ? icon.getWidth()
                        : icon.getMeasuredWidth()) -
                parent.anchorView.getPaddingRight();
        // Integer scaling: a top of 200 becomes 220, and a left of 340 becomes 306.
        params.topMargin = 11 * params.topMargin / 10;
        params.leftMargin = 9 * params.leftMargin / 10;
        parent.overlay.addView(icon, params);
        // Turned off so the icon stays drawn as it moves past the overlay's bounds.
        parent.overlay.setClipChildren(false);
        // The end Y value of 3 relative to self moves the icon down by three times its own height.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 3);
        anim.setAnimationListener(new BounceAnimationListener(this));
        anim.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
        anim.setDuration(3000);
        anim.setStartOffset(500);
        // Three repeats mean four runs in total before onAnimationEnd fires.
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.RESTART);
        icon.setAnimation(anim);
        icon.startAnimation(anim);
    }
}
