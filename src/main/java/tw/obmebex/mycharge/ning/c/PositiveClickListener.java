/*
 * Dismisses the ConfirmDialog on the positive button and reports onConfirm with the current
 * checkbox state, or false when there is no checkbox.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;

    PositiveClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (confirmDialog.callback != null) {
            confirmDialog.callback.onConfirm(confirmDialog.isChecked());
        }
    }
}
