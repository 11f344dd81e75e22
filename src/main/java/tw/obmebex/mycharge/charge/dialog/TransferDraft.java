/*
 * Collects the fields of a transfer while the dialog is open and turns them into a TransferCharge
 * on confirm.
 */
package tw.obmebex.mycharge.charge.dialog;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

class TransferDraft {
    ChargeOwner outOwner;
    ChargeOwner inOwner;
    BigDecimal amount;
    Date date;
    String comment;
    final ChargeTransferDialog dialog;

    TransferDraft(ChargeTransferDialog chargeTransferDialog) {
        dialog = chargeTransferDialog;
        // Gives the draft a default date even without newInstance. newInstance replaces it.
        date = new Date();
    }

    // null unless both owners are set and differ, and amount and date are present
    final TransferCharge toTransfer() {
        TransferCharge charge = null;
        if (outOwner != null && inOwner != null && outOwner.getId() != inOwner.getId() && amount != null && date != null) {
            // The paying owner's id goes into the kind id and the receiving owner's id into the
            // transfer owner id. The amount is stored non-negative.
            charge = TransferCharge.createTransfer();
            charge.setKindId(outOwner.getId());
            charge.setTransferOwnerId(inOwner.getId());
            charge.setAmount(amount.abs());
            charge.setDate(date);
            charge.setNote(comment);
        }
        return charge;
    }
}
