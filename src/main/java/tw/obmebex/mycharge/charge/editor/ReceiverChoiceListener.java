/*
 * Handles a pick in the account dialog built by ReceiverClickListener. The chosen position is
 * turned back into a ChargeOwner and given to the host dialog's formHelper as the transfer target.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

/**
 * 目標帳戶被選定後會執行的 onClick 的物件
 */
class ReceiverChoiceListener implements DialogInterface.OnClickListener {

    final ReceiverClickListener parent;
    /**
     * The same list that filled the dialog, in the same order, so a position indexes it directly.
     * Its elements must be ChargeOwner for the cast below.
     */
    final List accounts;

    ReceiverChoiceListener(ReceiverClickListener parent, List accounts) {

        this.parent = parent;
        this.accounts = accounts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index maps into accounts in dialog order. The chosen account becomes the transfer
        // target, which forces kind to -1.
        ChargeOwner entry = (ChargeOwner) accounts.get(which);
        parent.host.formHelper.setTargetAccount(entry);
    }
}
