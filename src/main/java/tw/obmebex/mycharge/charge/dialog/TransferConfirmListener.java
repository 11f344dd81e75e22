/*
 * On OK, validates the typed amount, fills the transfer dialog's draft and saves the resulting
 * transfer through the repository. A toast is shown for each outcome.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.ning.message.MessageHelper;

class TransferConfirmListener implements DialogInterface.OnClickListener {
    final ChargeTransferDialog dialog;
    final TextView amountView;
    final TextView commentView;

    TransferConfirmListener(ChargeTransferDialog transferDialog, TextView amount, TextView comment) {
        dialog = transferDialog;
        amountView = amount;
        commentView = comment;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        boolean success = false;
        String amount = amountView.getText().toString();
        double d = 0.0;

        try {
            d = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text that fails to parse leaves d at 0. So "abc", "0" and "-5" all show the
        // invalid-amount message, and nothing is saved.
        if (d <= 0.0)
            MessageHelper.showToast(dialog.getActivity(), dialog.getString(R.string.abs_charge_money_invalide), false);
        else {
            dialog.draft.amount = (new BigDecimal(amount)).abs();
            dialog.draft.comment = commentView.getText().toString();
            // toTransfer returns null when an owner is missing or both owners are the same. That
            // case and a failed save both end in the failure message.
            TransferCharge charge = dialog.draft.toTransfer();
            if (charge != null) {
                success = DataManager.getInstance(dialog.getActivity()).getRepository().saveEntry(charge);
                if (success)
                    ChargeFeedback.showTransferCompleteToast(dialog.getActivity(), charge);
            }
            if (!success)
                ChargeFeedback.showChargeFailed(dialog.getActivity());
        }
    }
}
