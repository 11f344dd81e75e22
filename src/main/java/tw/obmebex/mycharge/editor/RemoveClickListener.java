/*
 * Dialog button handler that passes the editor dialog's current charge to the callback's
 * onDeleted.
 */
package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;

class RemoveClickListener implements DialogInterface.OnClickListener {
    final CashEditorDialog dialog;

    RemoveClickListener(CashEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Does nothing without both a charge and a callback.
        if (this.dialog.charge != null && this.dialog.callback != null) {
            // The charge is read when the button is clicked, not when the listener is built.
            this.dialog.callback.onDeleted(this.dialog.charge);
        }
    }
}
