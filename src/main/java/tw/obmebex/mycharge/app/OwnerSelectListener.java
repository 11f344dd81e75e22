/*
 * Dialog click handler for the owner picker. It takes the account at the clicked index, from the
 * list the dialog was built from, and sets it as the owner on the activity's current ChargeEditor.
 */
package tw.obmebex.mycharge.app;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerSelectListener implements DialogInterface.OnClickListener {
    final List owners;
    final OwnerPickerListener pickerListener;

    OwnerSelectListener(OwnerPickerListener pickerListener, List owners) {
        this.pickerListener = pickerListener;
        this.owners = owners;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChargeOwner owner = (ChargeOwner) owners.get(which);
        pickerListener.activity.chargeActions.setOwner(owner);
    }
}
