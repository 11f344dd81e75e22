/*
 * Handles the OK button of TransferEditorDialog. It checks the amount, stores its absolute value,
 * strips separators from the note, applies any picked date and then calls onSaved with the same
 * transfer object.
 */
package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

import tw.obmebex.mycharge.feedback.ExploreFilter;

class TransferSaveListener implements DialogInterface.OnClickListener {
    final TransferEditorDialog dialog;
    final EditText amountField;
    final EditText commentField;

    TransferSaveListener(TransferEditorDialog dialog, EditText amountField, EditText commentField) {
        this.dialog = dialog;
        this.amountField = amountField;
        this.commentField = commentField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Submits the editing form,
        if (this.dialog.item != null) {
            String amountStr = this.amountField.getText().toString();

            // Empty or non-numeric text returns here and nothing is saved.
            try {
                Double.parseDouble(amountStr);
            } catch (Exception ignored) {
                return;
            }

            // Parses the total,
            this.dialog.item.setAmount(new BigDecimal(amountStr).abs());

            // Removes the separators from the note,
            String note = this.commentField.getText().toString();
            String[] separatos = ExploreFilter.separators;

            // Separators are deleted, not replaced by a space, so text on both sides of one joins
            // together, as in "a" + separator + "b" giving "ab".
            for (String sep : separatos) {
                if (note.contains(sep)) {
                    note = note.replace(sep, "");
                }
            }

            this.dialog.item.setNote(note);

            // Without a picked date the transfer keeps its stored date.
            if (this.dialog.date != null) {
                this.dialog.item.setDate(this.dialog.date);
            }

            if (this.dialog.callback != null) {
                this.dialog.callback.onSaved(this.dialog.item);
            }
        }
    }
}
