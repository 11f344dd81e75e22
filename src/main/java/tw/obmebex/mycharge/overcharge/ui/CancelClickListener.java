/*
 * Click handler for the dialog's negative button that forwards to the owning fragment's
 * EditActions.delete().
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final EditMissionFragment owner;

    CancelClickListener(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // delete() reports a deletion only in mode 1, but it closes the dialog in both modes.
        owner.actions.delete();
    }
}
