/*
 * Receives the newly selected date on the account screen.
 */
package tw.obmebex.mycharge.account.ui;

import java.util.Date;

interface DateListener {
    void onDateSelected(Date date);
}
