/*
 * Base for child rows of the expandable list, giving each holder the adapter and a way to report
 * its group and child positions.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

public abstract class ExploreChildHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {

    final TransactionAdapter adapter;

    ExploreChildHolder(TransactionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public abstract int[] getPositions();
}
