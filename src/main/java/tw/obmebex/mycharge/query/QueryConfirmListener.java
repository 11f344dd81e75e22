/*
 * Turns the query form into a query string when OK is pressed. It reads both number fields and
 * both date labels, uses -1 or null for any that do not parse, and passes them with the selected
 * owners, kinds and comment text to ExploreFilter.build, then hands the result to the dialog's
 * callback.
 */
package tw.obmebex.mycharge.query;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;

import tw.obmebex.mycharge.feedback.ExploreFilter;

class QueryConfirmListener implements DialogInterface.OnClickListener {

	final QueryDialog dialog;
	final EditText numEditText1, numEditText2;
	final TextView fromDateView, toDateView;
	final EditText commentEditText;

	QueryConfirmListener(QueryDialog dialog, EditText numEditText1,
			EditText numEditText2, TextView fromDateView, TextView toDateView,
			EditText commentEditText) {
		this.dialog = dialog;
		this.numEditText1 = numEditText1;
		this.numEditText2 = numEditText2;
		this.fromDateView = fromDateView;
		this.toDateView = toDateView;
		this.commentEditText = commentEditText;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// An empty or non-numeric field stays -1, so a typed -1 cannot be told apart from no
		// value.
		int num1 = -1, num2 = -1;
		Date fromDate = null, toDate = null;

		try {
			num1 = Integer.parseInt(this.numEditText1.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			num2 = Integer.parseInt(this.numEditText2.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			// The label text must match the dialog's long date format; otherwise the date stays
			// null.
			fromDate = this.dialog.dateFormat.parse(this.fromDateView.getText()
					.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			toDate = this.dialog.dateFormat.parse(this.toDateView.getText()
					.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String queryStr = ExploreFilter.build(this.dialog.selectedOwners,
				this.dialog.selectedKinds, num1, num2, fromDate, toDate,
				this.commentEditText.getText().toString());

		this.dialog.callback.onQuery(queryStr);
	}
}
