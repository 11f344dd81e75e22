/*
 * When the period title is tapped, opens a choice dialog listing the four period types, and a new
 * RecentOptionListener receives the pick.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.support.v4.app.DialogFragment;
import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;

class RecentTitleClickListener implements View.OnClickListener {
    final EditMissionFragment owner;

    RecentTitleClickListener(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The order of this array sets the indexes that RecentOptionListener switches on, so
        // reordering it means changing both.
        String[] options = new String[]{
                owner.getString(R.string.dlg_edit_overcharge_recent_fromto)
                , owner.getString(R.string.dlg_edit_overcharge_recent_days)
                , owner.getString(R.string.dlg_edit_overcharge_recent_weeks)
                , owner.getString(R.string.dlg_edit_overcharge_recent_months)};
        RecentOptionListener listener = new RecentOptionListener(this);
        DialogFragment dialog = ChoiceDialog.newInstance(null, listener, options);
        // The dialog is shown through the edit fragment's own FragmentManager rather than its
        // child manager.
        dialog.show(owner.getFragmentManager(), null);
    }
}
