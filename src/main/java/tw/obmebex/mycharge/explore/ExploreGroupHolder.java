/*
 * Base for group rows of the expandable list; getGroup lets callers find the DateGroup a row
 * belongs to, whatever its level.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

public abstract class ExploreGroupHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {

    final TransactionAdapter adapter;

    ExploreGroupHolder(TransactionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    public abstract DateGroup getGroup();
}
