/*
 * Callback that receives the account chosen as the current selection.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.ChargeOwner;

interface SelectionListener {
    void onSelect(ChargeOwner account);
}
