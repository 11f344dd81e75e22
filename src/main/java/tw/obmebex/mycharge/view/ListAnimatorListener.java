/*
 * Links a spring-back animation to LivingListView's state. It sets the consumed flag at the start,
 * then clears it and calls reset at the end.
 */
package tw.obmebex.mycharge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Spring-back of LivingListView: touches are swallowed (consumed) while it runs, and the
 * over-scroll state is cleared when it ends.
 */
class ListAnimatorListener extends AnimatorListenerAdapter {
    final LivingListView owner;

    ListAnimatorListener(LivingListView listView) {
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
        // A cancel runs the end cleanup too, so touches are never left swallowed after an
        // interrupted animation.
        onAnimationEnd(animation);
    }
}
