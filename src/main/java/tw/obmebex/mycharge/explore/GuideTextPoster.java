/*
 * Adds the guide's help text to the spotlight overlay once the posted runnable runs.
 */
package tw.obmebex.mycharge.explore;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GuideTextPoster implements Runnable {
    final ExploreFragment fragment;
    final TextView view;

    GuideTextPoster(ExploreFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The text keeps its natural size and is centered in the overlay, over the dimmed
        // background and not on either button.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragment.guideOverlay.addView(view, params);
    }
}
