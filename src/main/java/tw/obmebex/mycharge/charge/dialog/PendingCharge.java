package tw.obmebex.mycharge.charge.dialog;

import java.util.Date;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;

class PendingCharge {
    final CashChargeDialog owner;
    Charge charge;
    ChargeOwner account;
    Date createdAt;

    PendingCharge(CashChargeDialog owner) {
        this.owner = owner;
        // Creation time is stamped here; charge and account start as null.
        this.createdAt = new Date();
    }
}
