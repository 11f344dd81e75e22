/*
 * Lets the balance updater rebind the pager to a date and ask for the account selected on the
 * current page.
 */
package tw.obmebex.mycharge.account.ui;

import java.util.Date;

import tw.obmebex.mycharge.charge.ChargeOwner;

interface PagerListener {
    void onDateSelected(Date date);

    ChargeOwner getCurrentAccount();
}
