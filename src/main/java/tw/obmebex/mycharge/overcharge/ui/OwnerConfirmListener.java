/*
 * On OK, collects the owners whose boxes are checked, keeping account-list order, and applies them
 * through the edit fragment's EditActions.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerConfirmListener implements DialogInterface.OnClickListener {
    final OwnerClickListener owner;
    final boolean[] checked;
    final List selected;

    OwnerConfirmListener(OwnerClickListener owner, boolean[] checked, List selected) {
        this.owner = owner;
        this.checked = checked;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<ChargeOwner> result = new ArrayList<ChargeOwner>();
        for (int i = 0; i < checked.length; ++i) {
            if (checked[i]) {
                result.add((ChargeOwner) selected.get(i));
            }
        }

        // Pressing OK with nothing checked applies an empty list, which clears both the owner
        // selection and ownerText.
        owner.owner.actions.applyOwners(result);
    }
}
