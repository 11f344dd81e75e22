/*
 * Holds the account screen's selected date, starting at the moment of creation. It is read and
 * written by the date listeners.
 */
package tw.obmebex.mycharge.account.ui;

import java.util.Date;

class SelectedDate {
    final AccountFragment host;
    private Date date;
    SelectedDate(AccountFragment host) {
        this.host = host;
        this.date = new Date();
    }

    public Date getDate() { 
		return date; 
	}

    public void setDate(Date date) {
        this.date = date;
    }
}
