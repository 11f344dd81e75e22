/*
 * Reports a tap on a day header to the adapter's listener, if one is set.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

class DateGroupClickListener implements View.OnClickListener {
    final DateGroupHolder holder;
    final TransactionAdapter adapter;

    DateGroupClickListener(DateGroupHolder holder, TransactionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            // A childPosition of -1 marks a group row; the item passed is the DateGroup at the
            // holder's bound position.
            holder.adapter.listener.onItemClick(holder.position, -1, holder.adapter.items.get(holder.position));
        }
    }
}
