/*
 * Forwards a multi-choice dialog click to the dialog's listener field when set, read at click time
 * so a later assignment still takes effect.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

class MultiChoiceClickRelay implements DialogInterface.OnClickListener {
    final IconChoiceDialog choiceDialog;

    MultiChoiceClickRelay(IconChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (choiceDialog.listener != null) {
            choiceDialog.listener.onClick(dialog, which);
        }
    }
}
