/*
 * Shows the selected date in the host's date label.
 */
package tw.obmebex.mycharge.account.ui;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

class DateTextUpdater implements DateListener {
    final AccountFragment host;

    DateTextUpdater(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onDateSelected(Date date) {
        // A long date style in the device's current locale is used, so the text follows the user's
        // language.
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        host.dateView.setText(format.format(date));
    }
}
