/*
 * Records each checkbox toggle of the kind dialog in the boolean array shared with
 * KindConfirmListener, indexed in the same order as the kind list.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.content.DialogInterface;

class KindChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final KindClickListener owner;
    final boolean[] checked;

    KindChoiceListener(KindClickListener owner, boolean[] checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
