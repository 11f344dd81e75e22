/*
 * Opens a date picker on the account screen, preset to the date currently held by the host's date
 * model. The chosen date flows back through DatePickedListener.
 */
package tw.obmebex.mycharge.account.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

class DatePickerOpener implements View.OnClickListener {
    final AccountFragment host;

    DatePickerOpener(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Date date = host.dateModel.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so it is
        // passed on unchanged.
        DatePickerDialog picker = new DatePickerDialog(host.getActivity(), new DatePickedListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }
}
