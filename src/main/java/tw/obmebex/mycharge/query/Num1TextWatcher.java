/*
 * Watches QueryDialog's first number field, which is given the second field. After each edit it
 * tries to parse the edited text and the other field's text as integers, discarding both results
 * and swallowing NumberFormatException.
 */
package tw.obmebex.mycharge.query;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class Num1TextWatcher implements TextWatcher {
	final QueryDialog dialog;
	final EditText editText;

	Num1TextWatcher(QueryDialog dialog,
			EditText editText) {
		this.dialog = dialog;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String text = "" + editable;

		try {
			Integer.parseInt(text);
		} catch (NumberFormatException e) {
		}

		try {
			Integer.parseInt("" + this.editText.getText());
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
