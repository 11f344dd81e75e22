/*
 * Opens a date dialog for the start of the range, preset to the date shown in the from field, and
 * hands the chosen date to FromDateSetListener.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class FromDateClickListener implements View.OnClickListener {
    FromDateClickListener(DateRangePickerFragment owner) {
        this.owner = owner;
    }

    final DateRangePickerFragment owner;

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();

        Date date = null;

        try {
            date = owner.dateFormat.parse(owner.fromView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When the text can't be parsed the calendar keeps the current time, so the dialog opens
        // on today.
        if (date != null)
            calendar.setTime(date);

        new DatePickerDialog(owner.getActivity(),
            new FromDateSetListener(this),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
