/*
 * Builds an AlertDialog for editing one TransferCharge: amount, note and date can be changed,
 * while the incoming and outgoing accounts are shown as labels with no click handlers.
 * TransferDateSetListener fills the pending date field, and TransferSaveListener applies the form
 * and calls the callback. The transfer and callback are set only by newInstance.
 */
package tw.obmebex.mycharge.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

public class TransferEditorDialog extends android.support.v4.app.DialogFragment {

    TransferCharge item;
    TransferEditorCallback callback;
    /**
     * Stays null until a date is picked; TransferSaveListener then leaves the stored date alone.
     */
    Date date = null;

    /**
     * The transfer and callback are kept in fields only, so a fragment rebuilt by the system has a
     * null item and closes itself.
     */
    public static TransferEditorDialog newInstance(TransferCharge item, TransferEditorCallback callback) {
        TransferEditorDialog dialog = new TransferEditorDialog();
        dialog.item = item;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-created by the system (the screen turned): the transfer and callback were not kept,
        // so the dialog closes.
        if (item == null) {
            dismiss();
            // A dialog must still be returned, so the plain base dialog is used while dismiss()
            // takes effect.
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.v3_dlg_row_trans_editor, null);

        EditText totalView = (EditText) view.findViewById(R.id.edit_total);
        EditText commentView = (EditText) view.findViewById(R.id.edit_comment);

        TextInputLayout textInputLayout = (TextInputLayout) commentView.getParent().getParent();
        // Flags separators in the note as it is typed; TransferSaveListener deletes them on save.
        commentView.addTextChangedListener(new TransferKeywordWatcher(this, textInputLayout));

        TextView outView = (TextView) view.findViewById(R.id.spin_out);
        TextView inView = (TextView) view.findViewById(R.id.spin_in);

        EditText dateView = (EditText) view.findViewById(R.id.edit_date);
        dateView.setOnClickListener(new TransferDatePickListener(this, dateView));

        // Set dialog contents.
        totalView.setText("" + item.getAmount());
        commentView.setText(item.getNote());
        dateView.setText(formatDate(item.getDate()));

        ChargeRepository repository = DataManager.getInstance(getActivity()).getRepository();
        // The incoming account comes from the transfer owner id.
        ChargeOwner account = repository.getAccount(item.getTransferOwnerId());
        if (account != null) {
            Drawable drawable = ChargeOwner.getIconDrawable(getActivity(), account.getIconName(), 1);
            // The icon is made square from half its height; a 64 px tall drawable becomes 32x32.
            int px = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(0, 0, px, px);
            inView.setCompoundDrawables(drawable, null, null, null);
            inView.setText(account.getName());
        }

        // The same variable is reused for the outgoing account, which is looked up by the kind id.
        account = repository.getAccount(item.getKindId());
        if (account != null) {
            Drawable drawable = ChargeOwner.getIconDrawable(getActivity(), account.getIconName(), 1);
            int px = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(0, 0, px, px);
            outView.setCompoundDrawables(drawable, null, null, null);
            outView.setText(account.getName());
        }

        builder.setView(view);
        builder.setPositiveButton(R.string.kit_ok, new TransferSaveListener(this, totalView, commentView));
        // The negative button is labelled as remove and goes to TransferRemoveListener.
        builder.setNegativeButton(R.string.kit_remove, new TransferRemoveListener(this));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    String formatDate(Date d) {
        // A fixed pattern with a four-digit year and two-digit month and day, separated by
        // slashes, whatever the locale.
        return new SimpleDateFormat("yyyy/MM/dd").format(d);
    }
}
