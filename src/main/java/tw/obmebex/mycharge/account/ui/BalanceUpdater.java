/*
 * Computes a day's balance and pushes date changes to the screen's listeners. Both entry points
 * first store the date in the host's date model and update the date label. They then recompute the
 * balance from the repository and report it to the total listener. Only a date picked directly
 * also rebinds the pager around the new date.
 */
package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class BalanceUpdater {
    final AccountFragment host;
    private Date loadedAt;
    private DateListener dateListener;
    private TotalListener totalListener;
    PagerListener pagerListener;

    BalanceUpdater(AccountFragment host, DateListener dateListener, TotalListener totalListener, PagerListener pagerListener) {
        this.host = host;
        loadedAt = new Date();
        this.dateListener = dateListener;
        this.totalListener = totalListener;
        this.pagerListener = pagerListener;
    }

    /**
     * Sums the day's entries, each signed by its category or by which side of a transfer is a
     * known account.
     */
    final BigDecimal computeBalance(Date date) {
        ChargeRepository repo = DataManager.getInstance(host.getActivity().getApplicationContext()).getRepository();
        List<Charge> entries = repo.entriesOn(date);
        BigDecimal sum = BigDecimal.ZERO;
        for(Charge entry : entries) {
            if(entry instanceof TransferCharge) {
                TransferCharge transfer = (TransferCharge) entry;
                ChargeOwner from = repo.getAccount(transfer.getKindId());
                ChargeOwner to = repo.getAccount(transfer.getTransferOwnerId());
                // Both ends known: the amount leaves one account and enters another, so the net
                // effect is zero.
                if(from != null && to != null) {
                    //From/ To same journal. No need to recompute.
                } else {
                    // Only the source is known, so money leaves (for example, 50 gives -50). Only
                    // the destination is known, so money arrives (+50). If neither is known, the
                    // transfer is skipped.
                    if(from != null && to == null) {
                        //Recompute from-balance
                        sum = sum.subtract(transfer.getAmount());
                    } else if(from == null && to != null) {
                        //Recompute to-balance
                        sum = sum.add(transfer.getAmount());
                    }
                }
            } else {
                // Income categories add and others subtract: income 100 plus expense 30 gives 70.
                if(repo.getCategory(entry.getOwnerId()).isPositive()) {
                    sum = sum.add(entry.getAmount());
                } else {
                    sum = sum.subtract(entry.getAmount());
                }
            }
        }
        return sum;
    }

    /**
     * The pager is rebound here because a picked date can lie outside the current 200-day window
     * of pages.
     */
    public void onDateChanged(Date date) {
        host.dateModel.setDate(date);
        dateListener.onDateSelected(date);
        pagerListener.onDateSelected(date);
        BigDecimal total = computeBalance(date);
        totalListener.onTotalChanged(total);
    }

    /**
     * The pager already shows this page, so it is not rebound, and the position is not used here.
     */
    public void onPageChanged(Date date, int position) {
        host.dateModel.setDate(date);
        dateListener.onDateSelected(date);
        BigDecimal total = computeBalance(date);
        totalListener.onTotalChanged(total);
    }
}
