/*
 * Dialog click handler for the receiver picker. It takes the account at the clicked index, from
 * the list the dialog was built from, and sets it as the transfer owner on the activity's current
 * ChargeEditor.
 */
package tw.obmebex.mycharge.app;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class ReceiverSelectListener implements DialogInterface.OnClickListener {
    final List receivers;
    final ReceiverPickerListener pickerListener;

    ReceiverSelectListener(ReceiverPickerListener pickerListener, List receivers) {
        this.pickerListener = pickerListener;
        this.receivers = receivers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChargeOwner receiver = (ChargeOwner) receivers.get(which);
        pickerListener.activity.chargeActions.setTransferOwner(receiver);
    }
}
