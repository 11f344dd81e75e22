/*
 * Watches the note field of TransferEditorDialog and shows an error under it while the text
 * contains any string from ExploreFilter.separators. It blocks nothing; TransferSaveListener
 * deletes the separators when saving.
 */
package tw.obmebex.mycharge.editor;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

class TransferKeywordWatcher implements TextWatcher {
    final TransferEditorDialog dialog;
    final TextInputLayout layout;

    TransferKeywordWatcher(TransferEditorDialog dialog, TextInputLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean valid = true;

        String value = s.toString();
        String[] separator = ExploreFilter.separators;
        // Stops at the first separator found; empty text is treated as valid.
        for (String sep : separator) {
            if (value.contains(sep)) {
                valid = false;
                break;
            }
        }
        // Passing null clears an earlier error once no separator remains.
        layout.setError((valid) ? null : dialog.getString(R.string.abs_error_keywords));
    }
}
