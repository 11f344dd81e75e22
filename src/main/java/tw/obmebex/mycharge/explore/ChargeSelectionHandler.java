/*
 * Receives editor results for one selected charge and writes them through the repository, ignoring
 * results for any other charge id.
 */
package tw.obmebex.mycharge.explore;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.editor.EditorCallback;

class ChargeSelectionHandler implements EditorCallback {

    final ItemClickHandler host;
    final Charge charge;

    ChargeSelectionHandler(ItemClickHandler host, Charge charge) {
        this.host = host;
        this.charge = charge;
    }

    @Override
    public void onSaved(Charge c) {
        if (c.getId() == charge.getId()) {
            // The presenter holds the saved charge before the write and is cleared again when
            // saveEntry reports failure, so a failed write leaves no charge selected.
            host.fragment.presenter.setCharge(c);
            if (!DataManager.getInstance(host.fragment.getActivity()).getRepository().saveEntry(c)) {
                host.fragment.presenter.setCharge(null);
            }
        }
    }

    @Override
    public void onDeleted(Charge c) {
        // Same order for deletes: set first, then clear if deleteEntry returns false.
        if (c.getId() == charge.getId()) {
            host.fragment.presenter.setCharge(c);
            if (!DataManager.getInstance(host.fragment.getActivity()).getRepository().deleteEntry(c)) {
                host.fragment.presenter.setCharge(null);
            }
        }
    }
}
