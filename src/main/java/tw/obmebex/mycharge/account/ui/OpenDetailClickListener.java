/*
 * Handles the detail button on the account screen. It closes the floating menu and swaps the
 * screen for the explore view of the selected date.
 */
package tw.obmebex.mycharge.account.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import tw.obmebex.mycharge.explore.ExploreFragment;

class OpenDetailClickListener implements View.OnClickListener {
    final AccountFragment host;

    OpenDetailClickListener(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The menu is closed before the transaction so that it is not left open over the new
        // screen.
        host.floatMenu.close(true);

        Fragment f = ExploreFragment.newInstanceWithDate(host, 55934, host.dateModel.getDate());
        // The explore screen replaces this fragment in its own container. It is added to the back
        // stack so Back returns here.
        host.getFragmentManager().beginTransaction()
                .replace(host.getId(), f)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }
}
