/*
 * Opens a multi-choice dialog of all stored kinds plus a transfer kind. Checkbox states go into
 * one boolean array, which KindChoiceListener writes and KindConfirmListener reads on OK to apply
 * the checked kinds.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindClickListener implements View.OnClickListener {
    final EditMissionFragment owner;

    KindClickListener(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null list ends the click without a dialog, while an empty list still shows a dialog
        // holding only the transfer kind.
        List<ChargeKind> kinds = DataManager.getInstance(owner.getActivity()).getRepository().getCategories();
        if (kinds == null) {
            return;
        }

        // The transfer kind is added last to the list returned by getCategories(), so it is the final
        // checkbox.
        kinds.add(ChargeKind.createTransferKind(owner.getActivity()));

        String[] kindNames = new String[kinds.size()];
        int i = 0;
        for (ChargeKind k : kinds) {
            kindNames[i] = k.getName();
            ++i;
        }

        // All boxes start unchecked, even for kinds already selected, so confirming replaces the
        // earlier selection with only the boxes ticked now.
        boolean[] checks = new boolean[kinds.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setMultiChoiceItems(kindNames, checks, new KindChoiceListener(this, checks));
        builder.setPositiveButton(R.string.kit_ok, new KindConfirmListener(this, checks, kinds));
        builder.create().show();
    }
}
