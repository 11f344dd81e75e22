/*
 * Contract for a step-driven account wheel; getCurrent and isRunning report its selected owner and
 * whether it is running.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.ChargeOwner;

/**
 * Opens, steps and closes the account wheel, rebuilt once a day's account is selected.
 */
interface AccountWheelControl {
    void setStep(int step);
    void close();
    void open();
    void start();
    ChargeOwner getCurrent();
    boolean isRunning();
}
