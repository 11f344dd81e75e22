/*
 * Opens a picker that lists every account with its icon, then an entry to create an owner, then a
 * transfer entry when there are at least two accounts. The same accounts list goes to
 * OwnerMenuListener so its item indices line up. For example, with three accounts, indices 0 to 2
 * are accounts, 3 is the new-owner entry and 4 is transfer.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

class CashOwnerClickListener implements View.OnClickListener {
    final CashChargeDialog owner;

    CashOwnerClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onClick(View view) {
        List<ChargeOwner> accounts = DataManager.getInstance(owner.getActivity()).getRepository().getAccounts();
        FragmentActivity activity = owner.getActivity();
        IconChoiceDialogBuilder dialogBuilder = IconChoiceDialog.create();
        for (ChargeOwner account : accounts)
            dialogBuilder.addItem(ChargeOwner.getIconResId(activity, account.getIconName(), 1), account.getName());
        dialogBuilder.addItem(R.drawable.ic_add_green, owner.getString(R.string.dlg_owner_editor_title_new));
        if (accounts.size() > 1)
            dialogBuilder.addItem(R.drawable.ic_charge_transfer_red, owner.getString(R.string.abs_charge_transfer_title));
        dialogBuilder.setOnClickListener(new OwnerMenuListener(this, accounts)).build().show(owner.getFragmentManager(), null);
    }
}
