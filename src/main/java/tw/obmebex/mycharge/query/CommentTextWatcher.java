/*
 * Checks the query dialog's comment field on every edit. After each change the whole text is
 * scanned for any ExploreFilter separator, and the field's error is set or cleared. Only
 * afterTextChanged does any work.
 */
package tw.obmebex.mycharge.query;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

/**
 * Flags the comment field while it holds any query separator, as the other comment watchers of
 * the app do. The text is left as typed.
 */
class CommentTextWatcher implements TextWatcher {
	final QueryDialog dialog;

	CommentTextWatcher(QueryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String value = s.toString();
		boolean valid = true;
		// Stops at the first separator found, since one is enough to flag the text.
		for (String sep : ExploreFilter.separators) {
			if (value.contains(sep)) {
				valid = false;
				break;
			}
		}
		// Looks the field up again on each change, so dialogView must already be inflated.
		EditText comment = (EditText) dialog.dialogView.findViewById(R.id.edit_comment);
		// null clears the error once every separator is gone.
		comment.setError(valid ? null : dialog.getString(R.string.abs_error_keywords));
	}
}
