/*
 * Dismisses the list dialog on a tap, then forwards the tapped index and the matching entry of
 * items to the callback if one is set.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

class ChoiceItemClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialog choiceDialog;

    ChoiceItemClickListener(ChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (choiceDialog.callback != null) {
            choiceDialog.callback.onChoice(which, choiceDialog.items[which]);
        }
    }
}
