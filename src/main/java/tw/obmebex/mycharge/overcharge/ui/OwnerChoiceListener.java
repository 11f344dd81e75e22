/*
 * Records each checkbox toggle of the owner dialog in the boolean array shared with
 * OwnerConfirmListener, indexed in the same order as the account list.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.content.DialogInterface;

class OwnerChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final OwnerClickListener owner;
    final boolean[] checked;

    OwnerChoiceListener(OwnerClickListener owner, boolean[] checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
