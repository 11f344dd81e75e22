/*
 * Shows one transfer in the explore list from the side of the account that heads its group. bind
 * records the positions and looks the transfer up in the adapter's items. It then picks an out or
 * in direction by matching the group's account against both ends, and fills the arrow, the signed
 * amount, the other account's name and icon, and the note. The click listener and getPositions
 * read the positions that bind stored, so they follow the holder as it is recycled.
 */
package tw.obmebex.mycharge.explore;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

public class TransferItemHolder extends ExploreChildHolder {

    private ImageView arrow;
    private TextView owner;
    private TextView total;
    private TextView comment;
    int groupPosition;
    int childPosition;

    TransferItemHolder(TransactionAdapter adapter, View itemView) {
        super(adapter, itemView);
        // The click listener is made once per holder. It reads positions at click time, so
        // rebinding the holder to another row needs no new listener.
        itemView.setClickable(true);
        itemView.setOnClickListener(new TransferItemClickListener(this, adapter));

        arrow = (ImageView) itemView.findViewById(R.id.arrow);
        owner = (TextView) itemView.findViewById(R.id.owner);
        total = (TextView) itemView.findViewById(R.id.total);
        comment = (TextView) itemView.findViewById(R.id.comment);

    }

    /**
     * Binds one transfer row. The group's account is compared with both ends of the transfer to pick
     * a direction, and the account at the other end is shown.
     */
    final void bind(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        ChargeKindGroup header = (ChargeKindGroup) adapter.items.get(groupPosition);
        // This cast assumes every child in this adapter is a TransferCharge. Any other Charge here
        // throws ClassCastException.
        TransferCharge item = (TransferCharge) header.charges.get(childPosition);
        ChargeOwner account = null;
        // The repository comes from the DataManager singleton on every bind, so all rows share one
        // instance.
        ChargeRepository repository = DataManager.getInstance(adapter.context).getRepository();

        // If neither end matches, the arrow and amount are not set here, and the owner falls back
        // to the unknown label.
        boolean isKindOut= (header.accountId == item.getKindId());
        boolean isKindIn= (header.accountId == item.getTransferOwnerId());

        // Trailing zeros are dropped for display, so 12.50 shows as 12.5. toPlainString keeps
        // 100.00 as "100" rather than "1E+2".
        BigDecimal total = item.getAmount().stripTrailingZeros();
        // Out is tested first, so a transfer whose two ends both equal the group's account shows
        // as outgoing.
        if(isKindOut) {
            arrow.setImageResource(R.drawable.row_transfer_item_out);
            // For an outgoing transfer the other end is getTransferOwnerId, and for an incoming
            // one it is getKindId, so the label names the opposite account.
            account = repository.getAccount(item.getTransferOwnerId());
            this.total.setText(adapter.context.getString(
                    R.string.abs_charge_money_negative, total.toPlainString()));
        } else if(isKindIn) {
            arrow.setImageResource(R.drawable.row_transfer_item_in);
            account = repository.getAccount(item.getKindId());
            this.total.setText(adapter.context.getString(
                    R.string.abs_charge_money_postive, total.toPlainString()));
        }

        // An id with no account in the repository also lands here, with the arrow and the amount
        // still shown.
        if(account == null) {
            owner.setText(adapter.context.getString(R.string.fgm_explore_list_trans_target_unknow));
        } else {
            owner.setText(account.getName());
            Drawable icon = ChargeOwner.getIconDrawable(adapter.context, account.getIconName(), 1);
            // setCompoundDrawables does not size drawables, so bounds must be set first. The icon
            // is square at half its intrinsic height: a 48px icon gets 24x24 bounds.
            int size = icon.getIntrinsicHeight() / 2;
            icon.setBounds(0, 0, size, size);
            owner.setCompoundDrawables(icon, null, null, null);
        }
        comment.setText(item.getNote());

    }

    @Override
    public int[] getPositions() {
        // Positions recorded by the last bind.
        return new int[] { groupPosition, childPosition };
    }
}
