/*
 * Reacts to an account being chosen on a date page by recording it in the page's model. It then
 * rebuilds the expandable list's adapter from only the entries that belong to that account.
 */
package tw.obmebex.mycharge.account.ui;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

class AccountSelectionListener implements SelectionListener {
    final AccountPageFragment fragment;

    AccountSelectionListener(AccountPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(ChargeOwner account) {
        // Re-selecting the account that is already current, compared by id, does nothing, so the
        // list is not rebuilt. When nothing has been selected yet, the rebuild always runs.
        if (fragment.dataModel.current == null || fragment.dataModel.current.getId() != account.getId()) {
            fragment.dataModel.select(account);
            List<Charge> accountEntries = new ArrayList<Charge>();
            // An entry belongs to the account if its kind id matches it, or if it is a transfer
            // whose destination owner matches it. A transfer therefore appears under both of its
            // accounts.
            for (Charge entry : fragment.dataModel.entries) {
                if (entry.getKindId() == account.getId()) {
                    accountEntries.add(entry);
                } else if (entry instanceof TransferCharge) {
                    if (((TransferCharge) entry).getTransferOwnerId() == account.getId()) {
                        accountEntries.add(entry);
                    }
                }
            }

            // A new adapter is built on each selection rather than updating the old one, and a
            // group click on it routes back through this listener to the fragment.
            fragment.listAdapter = new AccountPageAdapter(fragment.expandableList,
                    account, accountEntries, new GroupClickListener(this));
            fragment.expandableList.setAdapter(fragment.listAdapter);
        }
    }
}
