/*
 * On OK, collects the kinds whose boxes are checked, keeping list order, and applies them through
 * the edit fragment's EditActions.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.ChargeKind;

class KindConfirmListener implements DialogInterface.OnClickListener {
    final KindClickListener owner;
    final boolean[] checked;
    final List selected;

    KindConfirmListener(KindClickListener owner, boolean[] checked, List selected) {
        this.owner = owner;
        this.checked = checked;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<ChargeKind> result = new ArrayList<ChargeKind>();
        for (int i = 0; i < checked.length; ++i) {
            if (checked[i]) {
                // checked and selected come from the same kind list, so index i names the same
                // kind in both; checks [true,false,true] over [A,B,C] apply [A,C].
                result.add((ChargeKind) selected.get(i));
            }
        }

        // Pressing OK with nothing checked applies an empty list, which clears the kind selection
        // and its text.
        owner.owner.actions.applyKinds(result);
    }
}
