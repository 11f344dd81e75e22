/*
 * Takes the day chosen in the date picker, stores it as the pending date on TransferEditorDialog
 * and shows it in the date field; TransferSaveListener copies it onto the transfer.
 */
package tw.obmebex.mycharge.editor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class TransferDateSetListener implements DatePickerDialog.OnDateSetListener {
    final TransferDatePickListener parent;

    TransferDateSetListener(TransferDatePickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the year, month and day are set, so the current clock time is kept.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // monthOfYear is zero-based, so December arrives as 11.
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        parent.dialog.date = cal.getTime();
        String str = parent.dialog.formatDate(parent.dialog.date);
        parent.dateView.setText(str);
    }
}
