/*
 * Acts on a choice from the cash dialog's owner menu by switching the owner, creating a new owner,
 * or opening a transfer.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.account.OwnerEditorDialog;
import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerMenuListener implements DialogInterface.OnClickListener {
    final CashOwnerClickListener parent;
    final List owners;

    OwnerMenuListener(CashOwnerClickListener cashOwnerClickListener, List owners) {
        parent = cashOwnerClickListener;
        this.owners = owners;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // the entries after the owners are "new owner" and then "transfer"
        if (which == owners.size()) {
            OwnerEditorDialog.newInstance(new OwnerEditedListener(this)).show(parent.owner.getFragmentManager(), null);
        } else if (which == owners.size() + 1) {
            // The transfer dialog gets this dialog's charge date.
            ChargeTransferDialog.newInstance(parent.owner.state.createdAt).show(parent.owner.getFragmentManager(), null);
        } else {
            ChargeOwner owner = (ChargeOwner) owners.get(which);
            // Switching the owner updates the header through refreshOwner. The pending charge
            // stays as it is.
            parent.owner.state.account = owner;
            parent.owner.refreshOwner();
        }
    }
}
