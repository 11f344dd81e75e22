/*
 * Carries an account chosen on the wheel and, when run later, passes it to the page refresher's
 * selection callback.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.charge.ChargeOwner;

class DelayedAccountSelect implements Runnable {
    final OverscrollListener listener;
    final ChargeOwner account;

    DelayedAccountSelect(OverscrollListener listener, ChargeOwner current) {
        this.listener = listener;
        this.account = current;
    }

    @Override
    public void run() {
        listener.fragment.presenter.callback.onSelect(account);
    }
}
