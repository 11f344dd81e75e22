/*
 * Holds the charge form's picked ids: account, kind (-1 marks a transfer) and receiver.
 */
package tw.obmebex.mycharge.app;

class ChargeState {
    final TtcActivity activity;
    short ownerId;
    // -1 marks a transfer
    short kindId;
    short transferOwnerId;

    ChargeState(TtcActivity activity) {
        this.activity = activity;
    }
}
