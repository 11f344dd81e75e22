/*
 * Receives a confirmed Charge through onConfirm, or a cancellation through onCancel.
 */
package tw.obmebex.mycharge.charge.dialog;

import tw.obmebex.mycharge.charge.Charge;

public interface ChargeCallback {
    void onConfirm(Charge charge);

    void onCancel();
}
