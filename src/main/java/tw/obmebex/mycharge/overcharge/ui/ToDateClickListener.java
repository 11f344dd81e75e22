/*
 * Opens a date dialog for the end of the range, preset to the date shown in the to field, and
 * hands the chosen date to ToDateSetListener.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class ToDateClickListener implements View.OnClickListener {
    ToDateClickListener(DateRangePickerFragment owner) {
        this.owner = owner;
    }

    final DateRangePickerFragment owner;

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();

        Date date = null;

        try {
            date = owner.dateFormat.parse(owner.toView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When the text can't be parsed the calendar keeps the current time, so the dialog opens
        // on today.
        if (date != null)
            calendar.setTime(date);

        new DatePickerDialog(owner.getActivity(),
            new ToDateSetListener(this),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
