/*
 * Receives results from the owner editor opened by an OwnerMenuListener. A save shows a toast for
 * the owner, through the activity reached from the menu listener's parent dialog; a removal does
 * nothing.
 */
package tw.obmebex.mycharge.charge.dialog;

import tw.obmebex.mycharge.account.OwnerEditorListener;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.charge.ChargeOwner;

/**
 * Reacts to the owner editor opened from the owner menu.
 */
class OwnerEditedListener implements OwnerEditorListener {
    /**
     * Menu listener whose parent.owner chain leads to the dialog that supplies the activity for
     * the toast.
     */
    final OwnerMenuListener parent;

    OwnerEditedListener(OwnerMenuListener ownerMenuListener) {
        parent = ownerMenuListener;
    }

    /**
     * Removal needs no action in this dialog.
     */
    @Override
    public void onOwnerRemoved(ChargeOwner owner) {
    }

    /**
     * Shows a toast on save. The owner list is rebuilt from the repository each time the menu
     * opens.
     */
    @Override
    public void onOwnerSaved(ChargeOwner owner, boolean saved) {
        // Shown whatever value the saved flag holds.
        ChargeFeedback.showOwnerExpressToast(parent.parent.owner.getActivity(), owner);
    }
}
