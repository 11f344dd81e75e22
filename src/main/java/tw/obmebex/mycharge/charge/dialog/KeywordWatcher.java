/*
 * Marks the comment field's TextInputLayout with an error while the text contains any of
 * ExploreFilter's separators. Only afterTextChanged acts, and it rechecks the whole text on every
 * edit.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

class KeywordWatcher implements TextWatcher {
    final CommentDialog fragment;
    final TextInputLayout layout;

    KeywordWatcher(CommentDialog fragment, TextInputLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        boolean invalid = false;
        for (String separator : ExploreFilter.separators) {
            if (text.contains(separator)) {
                invalid = true;
                break;
            }
        }
        // Passing null removes the error, so deleting the last separator clears the message.
        layout.setError(invalid ? fragment.getString(R.string.abs_error_keywords) : null);
    }
}
