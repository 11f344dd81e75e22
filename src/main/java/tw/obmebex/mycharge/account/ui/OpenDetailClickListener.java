package tw.obmebex.mycharge.account.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import tw.obmebex.mycharge.explore.ExploreFragment;

/**
 * Opens the explore screen for the date currently held in the fragment's date model.
 */
class OpenDetailClickListener implements View.OnClickListener {
    final AccountFragment host;

    OpenDetailClickListener(AccountFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.floatMenu.c(true);

        Fragment f = ExploreFragment.newInstanceWithDate(host, 55934, host.dateModel.getDate());
        host.o().a()
                .b(host.h(), f)
                .a(4097)
                .a((String) null)
                .a();
    }
}
