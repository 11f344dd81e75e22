/*
 * Builds an alert dialog for moving an amount from one owner to another. Tapping the out and in
 * fields opens owner pickers, which store the choice in draft and label the field. The OK button
 * hands the amount and comment fields to TransferConfirmListener, which fills draft and saves. The
 * draft date comes from newInstance, falling back to the current time.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.c.BaseDialogFragment;

public class ChargeTransferDialog extends BaseDialogFragment {
    TransferDraft draft;

    public ChargeTransferDialog() {
        draft = new TransferDraft(this);
    }

    public static ChargeTransferDialog newInstance(Date date) {
        ChargeTransferDialog charge = new ChargeTransferDialog();
        charge.draft.date = date != null ? date : new Date();
        return charge;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves all content to the alert dialog built in onCreateDialog.
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dlg_charge_transfer, null);
        builder.setView(view);
        TextView outView = (TextView) view.findViewById(R.id.owner_out);
        outView.setOnClickListener(new OwnerOutClickListener(this, outView));
        TextView inView = (TextView) view.findViewById(R.id.owner_in);
        inView.setOnClickListener(new OwnerInClickListener(this, inView));
        TextView amountView = (TextView) view.findViewById(R.id.edit_total);
        TextView commentView = (TextView) view.findViewById(R.id.edit_comment);

        builder.setPositiveButton(R.string.kit_ok, new TransferConfirmListener(this, amountView, commentView));

        // Both the back button and a tap outside close the dialog without saving.
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
