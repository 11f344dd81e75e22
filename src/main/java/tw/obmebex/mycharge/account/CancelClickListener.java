/*
 * Handles the category editor's negative button. In mode 1 it asks the user to confirm removing
 * the edited category; in any other mode it does nothing, and the dialog simply closes.
 */
package tw.obmebex.mycharge.account;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CategoryEditorFragment owner;

    CancelClickListener(CategoryEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removal is offered only when both a category and a change listener are set.
        if (owner.category != null && owner.listener != null) {
            switch (owner.mode) {
                case 1:
                    owner.confirmRemove(owner.category);
                    break;
                default:
                    break;
            }
        }
    }
}
