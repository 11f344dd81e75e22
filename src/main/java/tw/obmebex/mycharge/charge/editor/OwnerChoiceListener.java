/*
 * Handles a pick in the account dialog built by OwnerClickListener. The chosen position is turned
 * back into a ChargeOwner and given to the host dialog's formHelper as the source account.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

/**
 * 指定帳戶被選定後會執行的 onClick 的物件
 */
class OwnerChoiceListener implements DialogInterface.OnClickListener {

    final OwnerClickListener parent;
    /**
     * The same list that filled the dialog, in the same order, so a position indexes it directly.
     * Its elements must be ChargeOwner for the cast below.
     */
    final List accounts;

    OwnerChoiceListener(OwnerClickListener parent, List accounts) {

        this.parent = parent;
        this.accounts = accounts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index maps into accounts in dialog order. The chosen account becomes the source
        // account, and transfer mode is not changed.
        ChargeOwner entry = (ChargeOwner) accounts.get(which);
        parent.host.formHelper.setAccount(entry);
    }
}
