/*
 * Opens the system date picker when the date field is tapped, starting at the charge's stored
 * date. DateSetListener then receives the chosen day.
 */
package tw.obmebex.mycharge.editor;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class DatePickListener implements View.OnClickListener {
    final CashEditorDialog dialog;
    final TextView dateView;

    DatePickListener(CashEditorDialog dialog, TextView dateView) {
        this.dialog = dialog;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        // The charge's date seeds the picker; Calendar.MONTH is zero-based, which is the form
        // DatePickerDialog expects.
        cal.setTime(dialog.charge.getDate());

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                dialog.getActivity(), new DateSetListener(this),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }
}
