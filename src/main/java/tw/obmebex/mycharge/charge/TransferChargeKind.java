/*
 * Implements the fixed kind built by ChargeKind.createTransferKind. setId, setColorCode,
 * setPositive and isPositive all throw IllegalArgumentException, so callers must not ask this kind
 * for its sign; name, comment flag and icon can still change.
 */
package tw.obmebex.mycharge.charge;

final class TransferChargeKind extends ChargeKind {
    TransferChargeKind(short id, boolean isPositive,
                       String name, String colorCode, boolean isCommentNeeded,
                       String iconName) {
        super(id, isPositive, name, colorCode, isCommentNeeded, iconName);
    }

    @Override
    void setId(short id) {
        throw new IllegalArgumentException();
    }

    @Override
    public void setColorCode(String colorCode) {
        throw new IllegalArgumentException();
    }

    @Override
    public void setPositive(boolean isPositive) {
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isPositive() {
        throw new IllegalArgumentException();
    }
}
