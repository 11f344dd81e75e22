/*
 * Relays a single-choice dialog click to IconChoiceDialog's listener field, read when the click
 * happens, and ignores the click when that field is null.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

class SingleChoiceClickRelay implements DialogInterface.OnClickListener {
    final IconChoiceDialog choiceDialog;

    SingleChoiceClickRelay(IconChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (choiceDialog.listener != null) {
            choiceDialog.listener.onClick(dialog, which);
        }
    }
}
