/*
 * Takes the end date chosen in the dialog, stores it on the owning fragment's range, shows it in
 * the to field and then commits the range.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    ToDateSetListener(ToDateClickListener owner) {
        this.owner = owner;
    }

    final ToDateClickListener owner;

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Clears the time of day to midnight, the first instant of the chosen day; the month
        // arrives zero-based, as Calendar expects.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        // Passes the current from date back in, so only the end changes; getRange returns the same
        // object for both calls.
        owner.owner.getRange().setRange(owner.owner.getRange().getFrom(), date);
        owner.owner.toView.setText(owner.owner.dateFormat.format(date));
        owner.owner.commitRange();
    }
}
