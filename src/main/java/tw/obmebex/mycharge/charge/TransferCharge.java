/*
 * Represents a Charge that moves money between two accounts. ownerId is fixed at -1, the source
 * account is kept in kindId and the destination in transferOwnerId. The two account setters throw
 * once id is non-zero, or when the source and destination would be the same non-zero id.
 */
package tw.obmebex.mycharge.charge;

import java.math.BigDecimal;
import java.util.Date;

public class TransferCharge extends Charge {
    private short transferOwnerId = 0;

    public TransferCharge() {
        // -1 marks the entry as a transfer, just as kindId -1 does in ChargeState.
        ownerId = -1;
    }

    TransferCharge(int id, BigDecimal amount, Date date, String note,
                   long timestamp, short kindId, String transitionAccount) {
        super(id, amount, (short) -1, date, note, timestamp,
              kindId);
        try {
            // A null, non-numeric or out-of-range string makes parseShort throw
            // NumberFormatException, which leaves transferOwnerId at 0.
            this.transferOwnerId = Short.parseShort(transitionAccount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static TransferCharge createTransfer() {
        return new TransferCharge();
    }

    @Override
    public void setOwnerId(short ownerId) {
        // Only -1 passes, and nothing is assigned because the constructors already set -1; any
        // other value throws.
        if (ownerId != -1) {
            throw new IllegalStateException();
        }
    }

    @Override
    public Charge copy() throws CloneNotSupportedException {
        return copyTransfer();
    }

    @Override
    public void setKindId(short kindId) {
        if (this.id != 0) {
            throw new IllegalStateException();
        } else if (kindId != 0 && kindId == transferOwnerId) {
            throw new IllegalStateException();
        } else {
            super.setKindId(kindId);
        }
    }

    public void setTransferOwnerId(short ownerId) {
        if (this.id != 0) {
            throw new IllegalStateException();
        } else if (ownerId != 0 && ownerId == getKindId()) {
            throw new IllegalStateException();
        } else {
            transferOwnerId = ownerId;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyTransfer();
    }

    public TransferCharge copyTransfer() throws CloneNotSupportedException {
        try {
            // Object.clone keeps the runtime class, so Charge.copy returns a TransferCharge with
            // transferOwnerId copied.
            return (TransferCharge) super.copy();
        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException();
        }
    }

    public short getTransferOwnerId() {
        return transferOwnerId;
    }
}
