/*
 * Click handler for a transfer row, made once in TransferItemHolder's constructor, that reports
 * the positions and the charge to the adapter's item listener.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

import tw.obmebex.mycharge.charge.Charge;

class TransferItemClickListener implements View.OnClickListener {
    final TransferItemHolder holder;
    final TransactionAdapter adapter;

    TransferItemClickListener(TransferItemHolder holder, TransactionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set. The charge is resolved when clicked, using
        // the positions stored by the holder's last bind.
        if(holder.adapter.listener != null) {
            // The lookup matches the one for charge rows: the group must be a ChargeKindGroup, and
            // a child position outside its charges throws.
            Charge item = ((ChargeKindGroup) holder.adapter.items.get(holder.groupPosition))
                    .charges.get(holder.childPosition);
            holder.adapter.listener
                    .onItemClick(holder.groupPosition,  holder.childPosition, item);
        }

    }
}
