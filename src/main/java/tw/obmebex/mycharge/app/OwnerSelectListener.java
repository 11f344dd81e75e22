package tw.obmebex.mycharge.app;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerSelectListener implements DialogInterface.OnClickListener {
    final List owners;
    final OwnerPickerListener pickerListener;

    OwnerSelectListener(OwnerPickerListener listener1, List list2) {
        pickerListener = listener1;
        owners = list2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChargeOwner owner = (ChargeOwner) owners.get(which);
        pickerListener.activity.chargeActions.setOwner(owner);
    }
}
