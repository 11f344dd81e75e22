/*
 * Click handler for the query dialog's start-date field. It opens a DatePickerDialog on the
 * dialog's activity and passes itself to FromDateSetListener, which reads these fields to write
 * the result.
 */
package tw.obmebex.mycharge.query;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Opens a date picker for the first date field.
 */
class FromDateClickListener implements View.OnClickListener {

	final QueryDialog dialog;
	final TextView dateView;
	/**
	 * The end-date field. It is kept here so the set listener can try parsing it after a pick.
	 */
	final TextView otherDateView;
	FromDateClickListener(QueryDialog dialog, TextView dateView, TextView otherDateView) {
		this.dialog = dialog;
		this.dateView = dateView;
		this.otherDateView = otherDateView;
	}

	@Override
	public void onClick(View view) {
		// The picker starts at today, not at the date shown in the field. Calendar.MONTH is
		// zero-based, as DatePickerDialog expects.
		Calendar now = Calendar.getInstance();

		DatePickerDialog picker = new DatePickerDialog(
				dialog.getActivity(),
				new FromDateSetListener(this),
				now.get(Calendar.YEAR),
				now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));

		picker.show();
	}

}
