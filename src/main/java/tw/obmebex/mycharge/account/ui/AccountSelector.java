/*
 * Tracks which accounts a day's charges touch, and which of them is selected. refresh clears the
 * visible list, sorts the host data model's entries newest first, and collects each entry's kind
 * id plus each transfer's receiving owner id. It then keeps the matching repository accounts in
 * repository order. select rotates that list so the chosen account comes first.
 */
package tw.obmebex.mycharge.account.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

class AccountSelector {
    final AccountPageFragment host;
    /**
     * Holds accounts in repository order, rotated by select.
     */
    List<ChargeOwner> visible;
    List<Charge> entries;
    ChargeOwner current;

    AccountSelector(AccountPageFragment host) {
        this.host = host;
        this.visible = new ArrayList<>();
    }

    void select(ChargeOwner account) {
        current = account;

        // If the account is not found, start ends at visible.size(). The modulo then maps each
        // index to itself, so the order does not change.
        int start = 0;
        for (ChargeOwner a : visible) {
            if (current.getId() == a.getId()) {
                break;
            }
            start++;
        }
        // Rotate the list so that the selected account comes first
        if (start != 0) {
            List<ChargeOwner> rotated = new ArrayList<>();
            for (int i = 0; i < visible.size(); i++) {
                int idx = (start + i) % visible.size();
                rotated.add(visible.get(idx));
            }
            visible = rotated;
        }
    }

    public void refresh(List<Charge> entries) {
        visible.clear();
        this.entries = entries;
        // A null list leaves visible empty and skips the sort.
        if (this.entries == null) {
            return;
        }
        // Newest date first, equal dates ordered by descending timestamp
        for (int i = host.dataModel.entries.size() - 1; i > 0; i--) {
            for (int j = 0; j <= i - 1; j++) {
                Charge c1 = host.dataModel.entries.get(j);
                Charge c2 = host.dataModel.entries.get(j+1);
                int cmp = c1.getDate().compareTo(c2.getDate());
                if (cmp < 0) {
                    Collections.swap(host.dataModel.entries, j, j + 1);
                }
                else if (cmp == 0) {
                    if (c1.getTimestamp() < c2.getTimestamp()) {
                        Collections.swap(host.dataModel.entries, j, j + 1);
                    }
                }
            }
        }
        List<ChargeOwner> accounts = DataManager.getInstance(host.getActivity()).getRepository().getAccounts();
        List<Short> visibleAccountList = new ArrayList<>();
        // Duplicates are skipped through contains on boxed Short values. The order of the ids does
        // not matter, because the final order comes from the repository list.
        for (Charge e : this.entries) {
            if (e instanceof TransferCharge) {
                short ownerId = ((TransferCharge) e).getTransferOwnerId();
                if (!visibleAccountList.contains(ownerId)) {
                    visibleAccountList.add(ownerId);
                }
            }
            if (!visibleAccountList.contains(e.getKindId())) {
                visibleAccountList.add(e.getKindId());
            }
        }
        for (ChargeOwner a : accounts) {
            // This local shadows the field. The field is reached through this.visible.
            boolean visible = false;
            for (Short id : visibleAccountList) {
                if (a.getId() == id) {
                    visible = true;
                    break;
                }
            }
            if (visible) {
                this.visible.add(a);
            }
        }
    }
}
