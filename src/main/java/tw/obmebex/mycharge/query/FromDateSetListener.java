/*
 * Receives the date chosen in the start-date picker and formats it with the dialog's shared
 * dateFormat. It writes the text into the field held by FromDateClickListener, then tries to parse
 * the other field's text with the same format. The parse result is thrown away.
 */
package tw.obmebex.mycharge.query;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes the picked date into the first date field.
 */
class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

	/**
	 * Source of the dialog, the target field and the other field.
	 */
	final FromDateClickListener listener;

	FromDateSetListener(FromDateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// getInstance keeps the current time of day. Only the year, the zero-based month and the
		// day are replaced.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		Date date = calendar.getTime();
		// Uses the dialog's shared format so QueryConfirmListener can parse it back.
		String dateStr = this.listener.dialog.dateFormat.format(date);
		this.listener.dateView.setText(dateStr);

		// If the other field still shows its placeholder, ParseException is thrown and only
		// logged.
		try {
			// The "" + concatenation turns the CharSequence into the String that parse takes.
			this.listener.dialog.dateFormat.parse(""
					+ this.listener.otherDateView.getText());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
