/*
 * Receives the result of the cash editor and saves or deletes the entry in the repository.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.editor.EditorCallback;

class EntryListener implements EditorCallback {
    final ChildClickListener parent;
    final Charge entry;

    EntryListener(ChildClickListener parent, Charge entry) {
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    public void onSaved(Charge charge) {
        // The edited copy keeps the original's id, so a mismatched id means the result belongs to
        // another entry and it is ignored.
        if(charge.getId() == entry.getId()) {
            DataManager.getInstance(parent.fragment.getActivity()).getRepository().saveEntry(charge);
        }
    }

    @Override
    public void onDeleted(Charge deleted) {
        if(deleted.getId() == entry.getId()) {
            DataManager.getInstance(parent.fragment.getActivity()).getRepository().deleteEntry(deleted);
        }
    }
}
