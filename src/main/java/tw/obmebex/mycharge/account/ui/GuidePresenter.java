package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.ChargeOwner;

/**
 * Drives a stepped guide, started once a day's account is selected.
 */
interface GuidePresenter {
    void setStep(int step);
    void next();
    void hide();
    void start();
    ChargeOwner getCurrent();
    boolean isRunning();
}
