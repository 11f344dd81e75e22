/*
 * Click handler for the dialog's commit button that forwards to the owning fragment's
 * EditActions.save().
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    final EditMissionFragment owner;

    CommitClickListener(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.actions.save();
    }
}
