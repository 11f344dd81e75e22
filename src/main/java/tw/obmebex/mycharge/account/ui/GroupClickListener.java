/*
 * Handles taps on group rows in a date page's list. Only account groups lead anywhere: they open
 * the account attribute screen.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.View;
import android.widget.AdapterView;

import tw.obmebex.mycharge.account.AccountAttributeFragment;

class GroupClickListener implements AdapterView.OnItemClickListener {
    final AccountSelectionListener parent;

    GroupClickListener(AccountSelectionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        Object group = parent.fragment.listAdapter.getGroup(position);
        // Only account groups open the attribute screen. Other groups are ignored.
        if(group instanceof AccountGroup) {
            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) parent.fragment.getActivity();
            // The new screen replaces the content of the parent fragment's container. It is added
            // to the back stack, so Back returns to the account page.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(parent.fragment.getParentFragment().getId(), AccountAttributeFragment.newInstance(2))
                    .addToBackStack(null)
                    .commit();
        }
    }
}
