/*
 * On dialog confirmation, collects the indices of every true entry in the shared checks array, in
 * ascending order, and passes them to the dialog's multiChoiceCallback if one is set.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    final IconChoiceDialog choiceDialog;
    final boolean[] checks;

    ChoiceConfirmListener(IconChoiceDialog choiceDialog, boolean[] checks) {
        this.choiceDialog = choiceDialog;
        this.checks = checks;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (choiceDialog.multiChoiceCallback != null) {
            List<Integer> list = new ArrayList<Integer>();

            for (int i = 0; i < checks.length; i++) {
                if (checks[i]) {
                    list.add(i);
                }
            }

            int[] choices = null;
            // No checked item yields null rather than an empty array, so callers must test for
            // null; e.g. checks {false, true, true} gives {1, 2}.
            if (list.size() == 0) {
                choices = null;
            } else {
                choices = new int[list.size()];
            }

            for (int i = 0; i < list.size(); i++) {
                choices[i] = list.get(i);
            }

            choiceDialog.multiChoiceCallback.onChoose(choices);
        }
    }
}
