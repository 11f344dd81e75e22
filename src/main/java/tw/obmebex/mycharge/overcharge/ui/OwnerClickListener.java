/*
 * Opens a multi-choice dialog of the stored accounts as owners. Toggles go into one boolean array,
 * which OwnerChoiceListener writes and OwnerConfirmListener reads when OK applies the checked
 * owners.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerClickListener implements View.OnClickListener {
    final EditMissionFragment owner;

    OwnerClickListener(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        List<ChargeOwner> owners = DataManager.getInstance(owner.getActivity()).getRepository().getAccounts();
        // Unlike the kind dialog, which adds a transfer kind, a null or empty account list shows
        // no dialog at all.
        if (owners == null || owners.size() == 0) {
            return;
        }

        String[] ownerNames = new String[owners.size()];
        int i = 0;
        for (ChargeOwner o : owners) {
            ownerNames[i] = o.getName();
            ++i;
        }

        // All boxes start unchecked, so confirming replaces the current owner selection with only
        // the boxes ticked now.
        boolean[] checks = new boolean[owners.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setMultiChoiceItems(ownerNames, checks, new OwnerChoiceListener(this, checks));
        builder.setPositiveButton(R.string.kit_ok, new OwnerConfirmListener(this, checks, owners));
        builder.create().show();
    }
}
