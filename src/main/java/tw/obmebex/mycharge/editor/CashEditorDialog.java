/*
 * Builds an AlertDialog for editing one Charge: amount, note, category, account and date. The
 * picker listeners write their choices into the kindId, ownerId and date fields of this fragment,
 * and SaveClickListener copies them onto the charge when OK is pressed, then calls the callback. A
 * 0 id or a null date means nothing was picked, so the charge keeps its own value.
 */
package tw.obmebex.mycharge.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;

public class CashEditorDialog extends android.support.v4.app.DialogFragment {

    /**
     * Called by SaveClickListener after the charge is updated; it may be null.
     */
    EditorCallback callback;

    Charge charge;
    /**
     * Filled in by DateSetListener; it stays null until the user picks a date.
     */
    Date date = null;
    /**
     * Category id set by KindSelectListener.
     */
    short kindId = 0;
    /**
     * Account id set by OwnerSelectListener; KindPickListener also reads it to build the category
     * list for that account.
     */
    short ownerId = 0;

    /**
     * The charge and callback live only in fields, not in the arguments bundle, so a fragment
     * rebuilt by the system has a null charge and closes itself.
     */
    public static CashEditorDialog newInstance(Charge charge, EditorCallback callback) {
        CashEditorDialog dialog = new CashEditorDialog();
        dialog.charge = charge;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-created by the system (the screen turned): the charge and callback were not kept, so
        // the dialog closes.
        if (charge == null) {
            dismiss();
            // A dialog must still be returned, so the plain base dialog is used while dismiss()
            // takes effect.
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.v3_dlg_row_cash_editor, null);

        EditText totalView = (EditText) view.findViewById(R.id.edit_total);
        EditText commentView = (EditText) view.findViewById(R.id.edit_comment);

        // The TextInputLayout that shows the keyword error holds the comment field inside its
        // own input frame.
        TextInputLayout textInputLayout = (TextInputLayout) commentView.getParent().getParent();
        // Flags separator characters in the note as it is typed; on save, SaveClickListener
        // replaces them with spaces.
        commentView.addTextChangedListener(new KeywordWatcher(this, textInputLayout));

        Button ownerView = (Button) view.findViewById(R.id.spin_owner);
        ownerView.setOnClickListener(new OwnerPickListener(this, ownerView));

        Button categoryView = (Button) view.findViewById(R.id.spin_kind);
        categoryView.setOnClickListener(new KindPickListener(this, categoryView));

        EditText dateView = (EditText) view.findViewById(R.id.edit_date);
        dateView.setOnClickListener(new DatePickListener(this, dateView));

        // Set dialog contents.
        totalView.setText(charge.getAmount().toPlainString());
        commentView.setText(charge.getNote());
        dateView.setText(formatDate(charge.getDate()));

        // The category is looked up by the charge's owner id, and SaveClickListener writes a
        // picked category back into that same owner id.
        ChargeKind category = DataManager.getInstance(getActivity()).getRepository()
                .getCategory(charge.getOwnerId());
        if (category != null) {
            CharSequence text = getString(
                    (category.isPositive()) ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense,
                    category.getName()
            );

            categoryView.setText(text);
            // Converts 4 dp to pixels; at density 2.0 this is 8 px.
            int px = (int) (4 * getResources().getDisplayMetrics().density);
            categoryView.setCompoundDrawablePadding(px);
            int resId = ChargeKind.getIconId(getActivity(), category.getIconName(), 0);
            categoryView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        // The account is looked up by the charge's kind id, which SaveClickListener sets from a
        // picked account.
        ChargeOwner account = DataManager.getInstance(getActivity()).getRepository()
                .getAccount(charge.getKindId());
        if (account != null) {
            Drawable drawable = ChargeOwner.getIconDrawable(getActivity(), account.getIconName(), 1);
            // Draws the icon at half its intrinsic size, so a 96x96 drawable becomes 48x48.
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
            ownerView.setCompoundDrawables(drawable, null, null, null);
            ownerView.setText(account.getName());
        }

        builder.setView(view);
        builder.setPositiveButton(R.string.kit_ok, new SaveClickListener(this, totalView, commentView));
        // The negative button is labelled as remove and goes to RemoveClickListener.
        builder.setNegativeButton(R.string.kit_remove, new RemoveClickListener(this));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        // Back, or a touch outside the dialog, closes it without saving.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    String formatDate(Date d) {
        // Uses the long date style of the device locale; the same formatter is used for dates
        // picked later, so the field looks the same.
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
                .format(d);
    }

}
