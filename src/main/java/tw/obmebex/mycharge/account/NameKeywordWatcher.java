/*
 * Watches the category name field and sets or clears the error on its TextInputLayout after each
 * edit.
 */
package tw.obmebex.mycharge.account;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

/**
 * Flags names that contain any ExploreFilter separator. It only shows the error;
 * CategorySaveClickListener strips the separators on save.
 */
class NameKeywordWatcher implements TextWatcher {
    final CategoryEditorFragment owner;
    final TextInputLayout layout;

    NameKeywordWatcher(CategoryEditorFragment owner, TextInputLayout layout) {
        this.owner = owner;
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
        // Each change rescans the whole text, so the error clears as soon as the last separator is
        // removed.
        boolean matched = false;
        String value = s.toString();
        for (String keyword : ExploreFilter.separators) {
            if (value.contains(keyword)) {
                matched = true;
                break;
            }
        }
        // Null clears an error shown earlier; one matching separator is enough, and a name holding
        // two still shows a single message.
        layout.setError(matched ? owner.getString(R.string.abs_error_keywords) : null);
    }
}
