/*
 * Dialog button handler that passes the transfer editor's current item to the callback's
 * onDeleted.
 */
package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;

class TransferRemoveListener implements DialogInterface.OnClickListener {
    final TransferEditorDialog dialog;

    TransferRemoveListener(TransferEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Does nothing without both an item and a callback.
        if (this.dialog.item != null && this.dialog.callback != null) {
            // The item is read at click time, so whatever item the dialog holds then is the one
            // reported.
            this.dialog.callback.onDeleted(this.dialog.item);
        }
    }
}
