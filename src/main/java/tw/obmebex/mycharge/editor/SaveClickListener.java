/*
 * Handles the OK button of CashEditorDialog. It checks the amount, then writes the amount, a
 * cleaned note and any picked category, account and date onto the charge, and finally calls
 * onSaved.
 */
package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

import tw.obmebex.mycharge.feedback.ExploreFilter;

class SaveClickListener implements DialogInterface.OnClickListener {
    final CashEditorDialog dialog;
    final EditText amountField;
    final EditText commentField;

    SaveClickListener(CashEditorDialog dialog, EditText amountField, EditText commentField) {
        this.dialog = dialog;
        this.amountField = amountField;
        this.commentField = commentField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Submits the editing form,
        if (this.dialog.charge != null) {
            String amountStr = this.amountField.getText().toString();

            // Acts as a first filter: empty or non-numeric text returns here and nothing is saved.
            try {
                Double.parseDouble(amountStr);
            } catch (Exception ignored) {
                return;
            }

            // Parses the total,
            BigDecimal money = null;
            // Double.parseDouble accepts strings such as "NaN", "Infinity" or "1.5f" that
            // BigDecimal rejects; those are caught here and the save stops.
            try {
                money = new BigDecimal(amountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            // The sign is dropped, so "-12.50" is stored as 12.50.
            this.dialog.charge.setAmount(money.abs());

            // Replaces the separators in the note,
            String note = this.commentField.getText().toString();
            String[] separatos = ExploreFilter.separators;

            // Each separator becomes a space, so the saved note never contains one.
            for (String sep : separatos) {
                if (note.contains(sep)) {
                    note = note.replace(sep, " ");
                }
            }

            this.dialog.charge.setNote(note);

            // The picked category id goes into the owner id, the same field CashEditorDialog uses
            // to look up the category.
            if (this.dialog.kindId > 0) {
                this.dialog.charge.setOwnerId(this.dialog.kindId);
            }

            // The picked account id goes into the kind id, the same field CashEditorDialog uses to
            // look up the account.
            if (this.dialog.ownerId > 0) {
                this.dialog.charge.setKindId(this.dialog.ownerId);
            }

            if (this.dialog.date != null) {
                this.dialog.charge.setDate(this.dialog.date);
            }

            // The charge is changed in place before the callback, so the callback receives the
            // same object that was passed to newInstance.
            if (this.dialog.callback != null) {
                this.dialog.callback.onSaved(this.dialog.charge);
            }
        }
    }
}
