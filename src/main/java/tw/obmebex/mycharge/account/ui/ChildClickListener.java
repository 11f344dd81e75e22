/*
 * Opens an editor when an entry row in a date page's list is tapped. The editor works on a copy of
 * the entry. A listener keeps the original, and on save or delete it writes to the repository only
 * when the returned entry's id matches the original's.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.View;
import android.widget.ExpandableListView;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.editor.CashEditorDialog;
import tw.obmebex.mycharge.editor.TransferEditorDialog;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final AccountPageFragment fragment;

    ChildClickListener(AccountPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object entryObject = fragment.listAdapter.getChild(groupPosition, childPosition);
        // This check comes before the plain Charge branch so that transfers open the transfer
        // editor instead of the cash editor.
        if(entryObject instanceof TransferCharge) {
            final TransferCharge transaction = (TransferCharge) entryObject;
            TransferCharge copy = null;
            try {
                // The dialog edits a copy, so cancelling leaves the entry held by the list
                // unchanged.
                copy = transaction.copyTransfer();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            TransferEditorDialog dialog = TransferEditorDialog.newInstance(copy, new TransactionListener(this, transaction));
            dialog.show(fragment.getFragmentManager(), null);
        } else if(entryObject instanceof Charge) {
            final Charge entry = (Charge) entryObject;
            Charge copy = null;
            try {
                copy = entry.copy();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            CashEditorDialog dialog = CashEditorDialog.newInstance(copy, new EntryListener(this, entry));
            dialog.show(fragment.getFragmentManager(), null);
        }

        // Returning true marks the click as handled in every case, including when the child is
        // neither kind of entry.
        return true;
    }
}
