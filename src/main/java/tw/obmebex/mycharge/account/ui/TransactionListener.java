/*
 * Receives the result of the transfer editor and saves or deletes the transfer in the repository.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.editor.TransferEditorCallback;

class TransactionListener implements TransferEditorCallback {
    final ChildClickListener parent;

    final TransferCharge transaction;

    TransactionListener(ChildClickListener parent, TransferCharge entry) {
        this.parent = parent;
        this.transaction = entry;
    }

    @Override
    public void onSaved(TransferCharge transfer) {
        // Only a result with the id of the tapped transfer is stored. The editor works on a copy,
        // so the ids are expected to match.
        if(transfer.getId() == transaction.getId()) {
            DataManager.getInstance(parent.fragment.getActivity()).getRepository().saveEntry(transfer);
        }
    }

    @Override
    public void onDeleted(TransferCharge transfer) {
        if(transfer.getId() == transaction.getId()) {
            DataManager.getInstance(parent.fragment.getActivity()).getRepository().deleteEntry(transfer);
        }
    }
}
