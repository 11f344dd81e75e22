/*
 * Holds the views of one transfer row in the page of the account held by adapter.summary. bind
 * decides the direction by comparing that account's id with the transfer's two ids. It then sets
 * the arrow icon, the signed amount and the account on the other side. The counterpart's name gets
 * a small icon, or an unknown-target string is shown when no counterpart is found.
 */
package tw.obmebex.mycharge.account.ui;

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

class TransferItemHolder {
    final AccountPageAdapter adapter;
    private View rowView;
    private ImageView iconView;
    private TextView counterpartView, amountView, noteView;
    private int groupPosition, childPosition;

    TransferItemHolder(AccountPageAdapter adapter, View root, ImageView indicator,
                       TextView cpView, TextView amountV, TextView noteV) {
        this.adapter = adapter;
        this.rowView = root;
        this.iconView = indicator;
        this.counterpartView = cpView;
        this.amountView = amountV;
        this.noteView = noteV;
    }

    final void bind(int groupPosition, int childPosition, TransferCharge transfer) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        ChargeRepository repo = DataManager.getInstance(adapter.context).getRepository();
        // A kind id equal to the page account means money leaves it; a transfer-owner id equal to
        // it means money arrives. out is tested first, so a transfer whose two ids both match
        // shows as outgoing.
        boolean out = adapter.summary.accountId == transfer.getKindId();
        boolean in = adapter.summary.accountId == transfer.getTransferOwnerId();
        // The amount is not passed through abs here, unlike charge rows, so the sign strings
        // assume it is stored as a non-negative value.
        BigDecimal total = transfer.getAmount().stripTrailingZeros();

        ChargeOwner counterpart = null;

        if (out) {
            iconView.setImageResource(R.drawable.row_transfer_item_out);
            counterpart = repo.getAccount(transfer.getTransferOwnerId());
            amountView.setText(adapter.context.getString(R.string.abs_charge_money_negative,
                    total.toPlainString()));
        } else if (in) {
            iconView.setImageResource(R.drawable.row_transfer_item_in);
            counterpart = repo.getAccount(transfer.getKindId());
            amountView.setText(adapter.context.getString(R.string.abs_charge_money_postive,
                    total.toPlainString()));
        }

        // Null both when neither id matches the page account, which leaves the icon and amount
        // views untouched, and when the repository returns no account.
        if (counterpart == null) {
            counterpartView.setText(adapter.context.getString(R.string.abs_charge_trans_target_unknow));
        } else {
            counterpartView.setText(counterpart.getName());

            Drawable incIcon = ChargeOwner.getIconDrawable(adapter.context, counterpart.getIconName(), 1);
            // setCompoundDrawables needs explicit bounds; they are a square of half the intrinsic
            // height, so a 48-pixel-high icon is drawn at 24 by 24.
            int halfHeight = incIcon.getIntrinsicHeight() / 2;
            incIcon.setBounds(0, 0, halfHeight, halfHeight);
            counterpartView.setCompoundDrawables(incIcon, null, null, null);
        }

        noteView.setText(transfer.getNote());
    }
}
