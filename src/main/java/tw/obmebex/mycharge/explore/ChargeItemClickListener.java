/*
 * Click handler for a charge row that reports the row's group position, child position and charge
 * to the adapter's item listener.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

import tw.obmebex.mycharge.charge.Charge;

class ChargeItemClickListener implements View.OnClickListener {
    final ChargeItemHolder holder;
    final TransactionAdapter adapter;

    ChargeItemClickListener(ChargeItemHolder holder, TransactionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set. The charge is looked up at click time from
        // the holder's current group and child positions.
        if(holder.adapter.listener != null) {
            // The group entry must be a ChargeKindGroup, or the cast throws ClassCastException. A
            // child position beyond that group's charges throws IndexOutOfBoundsException.
            Charge item = ((ChargeKindGroup) holder.adapter.items.get(holder.groupPosition))
                    .charges.get(holder.childPosition);
            holder.adapter.listener
                    .onItemClick(holder.groupPosition, holder.childPosition, item);
        }

    }
}
