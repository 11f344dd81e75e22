/*
 * Scans the child rows attached to the list for the row showing the transaction being scrolled to,
 * and plays a short shake animation on each match. ExpandListener posts it, so it runs on the main
 * thread. The animation carries a HighlightAnimationListener, which removes the expand listener
 * once the shake ends.
 */
package tw.obmebex.mycharge.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;

class HighlightRunnable implements Runnable {
    final ExpandListener expandListener;

    HighlightRunnable(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void run() {
        // Only attached rows are counted, so a matching row that is scrolled out of view gets no
        // animation.
        int vc = expandListener.scrollTask.loader.fragment.recyclerView.getChildCount();
        for (int i = 0; i < vc; i++) {
            View child = expandListener.scrollTask.loader.fragment.recyclerView.getChildAt(i);
            RecyclerView.ViewHolder vh = expandListener.scrollTask.loader.fragment.recyclerView.getChildViewHolder(child);
            if (vh instanceof ExploreChildHolder) {

                ExploreChildHolder childHolder = (ExploreChildHolder) vh;
                int[] position = childHolder.getPositions();
                // getPositions gives the group index first and the child index second. The group
                // at that index is cast to ChargeKindGroup, since only kind groups have child
                // rows.
                Charge child_data = ((ChargeKindGroup) expandListener.scrollTask.loader.fragment.adapter.getItem(position[0]))
                        .charges.get(position[1]);
                // A transfer is filed under two kind groups, so both of its rows can shake when
                // both are visible.
                if (expandListener.scrollTask.transactionId == child_data.getId()) {
                    Animation anim = AnimationUtils.loadAnimation(expandListener.scrollTask.loader.fragment.getActivity(), R.anim.shake_a_little);
                    anim.setAnimationListener(new HighlightAnimationListener(this));
                    child.startAnimation(anim);
                }
            }
        }
    }
}
