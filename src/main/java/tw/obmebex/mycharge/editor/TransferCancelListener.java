package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;

class TransferCancelListener implements DialogInterface.OnClickListener {
    final TransferEditorDialog dialog;

    TransferCancelListener(TransferEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Does nothing without both an item and a callback.
        if (this.dialog.item != null && this.dialog.callback != null) {
            this.dialog.callback.onDeleted(this.dialog.item);
        }
    }
}
