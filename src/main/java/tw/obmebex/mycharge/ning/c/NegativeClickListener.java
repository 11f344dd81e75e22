/*
 * Dismisses the ConfirmDialog on the negative button and reports onCancel with the current
 * checkbox state, or false when there is no checkbox.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;

    NegativeClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (confirmDialog.callback != null) {
            confirmDialog.callback.onCancel(confirmDialog.isChecked());
        }
    }
}
