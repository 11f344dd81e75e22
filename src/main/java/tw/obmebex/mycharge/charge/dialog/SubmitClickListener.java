/*
 * Handles the submit tap by stripping every ExploreFilter separator from the comment, handing the
 * remaining text to the dialog's commentListener, and closing the dialog.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;
import android.widget.EditText;

import tw.obmebex.mycharge.feedback.ExploreFilter;

class SubmitClickListener implements View.OnClickListener {
    final CommentDialog fragment;
    final EditText editText;

    SubmitClickListener(CommentDialog fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        String text = editText.getText().toString();
        for (String separator : ExploreFilter.separators) {
            if (text.contains(separator)) {
                // replace removes each separator literally, as contains matches it.
                text = text.replace(separator, "");
            }
        }
        // An empty result is still passed on, and commentListener must already be set, as
        // newInstance sets it.
        fragment.commentListener.onInput(text);
        fragment.dismiss();
    }
}
