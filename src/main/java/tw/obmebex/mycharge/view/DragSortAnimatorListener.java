/*
 * Links a spring-back animation to LivingDragSortListView's state. It sets the list's consumed
 * flag when the animation starts, then clears it and calls reset when it ends.
 */
package tw.obmebex.mycharge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Spring-back of LivingDragSortListView: touches are swallowed while it runs, and the over-scroll
 * state is cleared when it ends.
 */
class DragSortAnimatorListener extends AnimatorListenerAdapter {
    final LivingDragSortListView owner;

    DragSortAnimatorListener(LivingDragSortListView listView) {
        owner = listView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.consumed = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.consumed = false;
        owner.reset();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel runs the same cleanup, so a cancelled spring-back never leaves touches swallowed.
        onAnimationEnd(animation);
    }
}
