/*
 * Checks the comment field after each edit. If the text contains any of ExploreFilter's
 * separators, the enclosing TextInputLayout shows an error; otherwise the error is cleared.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewParent;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

class CommentWatcher implements TextWatcher {
    final EditMissionFragment owner;

    CommentWatcher(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The EditText sits in the layout's inner frame, so the TextInputLayout is found above it.
        ViewParent wrapperParent = owner.commentText.getParent();
        while (!(wrapperParent instanceof TextInputLayout)) wrapperParent = wrapperParent.getParent();
        TextInputLayout wrapper = (TextInputLayout) wrapperParent;
        // Null clears any earlier message when setError runs, so removing the last separator also
        // removes the error.
        String error = null;

        // keyword separators are not allowed inside the comment text
        for (String separator : ExploreFilter.separators) {
            if (text.contains(separator)) {
                error = owner.getString(R.string.abs_error_keywords);
                // The first matching separator is enough, because every match shows the same
                // message.
                break;
            }
        }

        wrapper.setError(error);
    }
}
