/*
 * Loads the charges for the host's current date into the host's data model, then selects the
 * account of the newest entry. The order matters: refresh sorts the list and rebuilds the visible
 * accounts before select rotates them, and onSelect, select and the wheel controller's start run
 * only when there is at least one entry.
 */
package tw.obmebex.mycharge.account.ui;

import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

class AccountRefresher {
    final AccountPageFragment host;
    SelectionListener callback;
    AccountWheelControl controller;

    AccountRefresher(AccountPageFragment host, SelectionListener callback,
                     AccountWheelControl controller) {
        this.host = host;
        this.callback = callback;
        this.controller = controller;
    }

    public void load() {
        Date date = host.getDate();
        List<Charge> entries = DataManager.getInstance(host.getActivity()).getRepository().entriesOn(date);
        host.dataModel.refresh(entries);
        // With no entries, nothing is selected, and neither the callback nor the controller is
        // called.
        if (host.dataModel.entries == null || host.dataModel.entries.size() == 0) {
            return;
        }
        // After refresh sorts the list, index 0 holds the newest entry. Its kind id is looked up
        // as an account id.
        ChargeOwner account = DataManager.getInstance(host.getActivity()).getRepository().getAccount(
                host.dataModel.entries.get(0).getKindId());
        // Only a transfer outlives its paying account; it is then selected by its receiving one.
        if (account == null) {
            account = DataManager.getInstance(host.getActivity()).getRepository().getAccount(
                    ((TransferCharge) host.dataModel.entries.get(0)).getTransferOwnerId());
        }
        callback.onSelect(account);
        host.dataModel.select(account);
        controller.start();
    }
}
