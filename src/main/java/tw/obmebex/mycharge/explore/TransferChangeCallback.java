/*
 * Receives the outcome of the transfer editor. When the saved or deleted transfer has the same id
 * as the one that was tapped, it stores that transfer in the presenter as the charge to scroll to.
 * It then writes the change through the repository and clears the presenter charge again if the
 * write fails. Other ids are ignored.
 */
package tw.obmebex.mycharge.explore;

import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.editor.TransferEditorCallback;

class TransferChangeCallback implements TransferEditorCallback {
    final ItemClickHandler listener;
    final TransferCharge transfer;

    TransferChangeCallback(ItemClickHandler listener, TransferCharge transfer) {
        this.listener = listener;
        this.transfer = transfer;
    }

    @Override
    public void onSaved(TransferCharge charge) {
        // Ids are compared because the editor was given a copy of the transfer and not the
        // displayed object.
        if (charge.getId() == this.transfer.getId()) {
            this.listener.fragment.presenter.setCharge(charge);
            boolean success = DataManager.getInstance(this.listener.fragment.getActivity()).getRepository().saveEntry(charge);
            if (!success) {
                this.listener.fragment.presenter.setCharge(null);
            }
        }
    }

    @Override
    public void onDeleted(TransferCharge charge) {
        if (charge.getId() == this.transfer.getId()) {
            this.listener.fragment.presenter.setCharge(charge);
            boolean success = DataManager.getInstance(this.listener.fragment.getActivity()).getRepository().deleteEntry(charge);
            if (!success) {
                this.listener.fragment.presenter.setCharge(null);
            }
        }
    }
}
