/*
 * Holds the fields of a transfer between two owners as the submit listener fills them in, and
 * turns them into a TransferCharge. The date is fixed when the draft is created. buildTransfer
 * returns null while from, to or amount is missing, and it stores the amount as its absolute
 * value.
 */
package tw.obmebex.mycharge.widget;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

class OwnerTransferDraft {
  ChargeOwner fromOwner;
  ChargeOwner toOwner;
  BigDecimal amount;
  String note;
  private Date date;
  final OwnerTransferActivity activity;

  OwnerTransferDraft(OwnerTransferActivity activity) {
    this.activity = activity;
    this.date = new Date();
  }

  final TransferCharge buildTransfer() {
    boolean canBuild = this.fromOwner != null && this.toOwner != null && this.amount != null
        && this.date != null;
    TransferCharge transfer = null;
    if (canBuild) {
      transfer = TransferCharge.createTransfer();
      transfer.setKindId(this.fromOwner.getId());
      transfer.setTransferOwnerId(this.toOwner.getId());
      transfer.setAmount(this.amount.abs());
      transfer.setDate(this.date);
      transfer.setNote(this.note);
    }
    return transfer;
  }
}
