/*
 * Turns the date chosen in the picker into a Date and hands it to the host's balance updater as a
 * directly picked date.
 */
package tw.obmebex.mycharge.account.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerOpener opener;

    DatePickedListener(DatePickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the time fields, so the result is midnight of the chosen day. The
        // month is zero-based, as both Calendar and DatePicker use.
        calendar.clear();
        calendar.set(year, month, day);
        opener.host.summaryPresenter.onDateChanged(calendar.getTime());
    }
}
