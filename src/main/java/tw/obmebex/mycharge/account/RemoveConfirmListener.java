/*
 * Confirm-dialog callback. When the user confirms, it deletes the category through the repository
 * and, if the repository reports success, tells the editor's listener; cancelling does nothing.
 */
package tw.obmebex.mycharge.account;

import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.DialogCallback;

class RemoveConfirmListener implements DialogCallback {
    final CategoryEditorFragment owner;
    final ChargeKind category;
    // Taken now: the editor is dismissed, and so detached, before the removal is confirmed.
    final DataManager dataManager;

    RemoveConfirmListener(CategoryEditorFragment owner, ChargeKind category) {
        this.owner = owner;
        this.category = category;
        this.dataManager = DataManager.getInstance(owner.getActivity());
    }

    @Override
    public void onConfirm(boolean doUpdate) {
        boolean deleted = dataManager.getRepository().deleteCategory(category);
        // A failed delete sends no callback, so the listener hears only of removals that actually
        // happened.
        if (deleted && owner.listener != null) {
            // confirmRemove receives owner.category from CancelClickListener, so this is the same
            // kind that was deleted.
            owner.listener.onCategoryDeleted(owner.category);
        }
    }

    @Override
    public void onCancel(boolean doUpdate) {
    }
}
