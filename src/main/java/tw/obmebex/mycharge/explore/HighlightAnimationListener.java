/*
 * When the highlight shake animation ends, removes the group expand listener from the fragment's
 * expandable manager, so later expansions no longer start a highlight. Start and repeat events are
 * ignored.
 */
package tw.obmebex.mycharge.explore;

import android.view.animation.Animation;

class HighlightAnimationListener implements Animation.AnimationListener {
    final HighlightRunnable highlightTask;

    HighlightAnimationListener(HighlightRunnable highlightTask) {
        this.highlightTask = highlightTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        highlightTask.expandListener.scrollTask.loader.fragment.expandableManager.setOnGroupExpandListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
