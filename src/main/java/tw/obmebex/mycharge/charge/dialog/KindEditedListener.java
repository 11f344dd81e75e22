/*
 * Keeps a CashChargeDialog's owner list in step with category edits. After a category is deleted
 * or saved, it asks the dialog's ownerRefresher to rebuild the list for the account in the
 * dialog's state, and a newly created category also gets a toast.
 */
package tw.obmebex.mycharge.charge.dialog;

import tw.obmebex.mycharge.account.CategoryChangeListener;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindEditedListener implements CategoryChangeListener {
    /**
     * The dialog whose refresher, state and activity are read at callback time, so the account
     * used is the one current when the event arrives.
     */
    final CashChargeDialog owner;

    KindEditedListener(CashChargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCategoryDeleted(ChargeKind kind) {
        // The deleted kind is not used; the list is rebuilt for the dialog's current account.
        owner.ownerRefresher.refreshList(owner.state.account);
    }

    @Override
    public void onCategorySaved(ChargeKind kind, boolean isNew) {
        // A null kind is ignored: no toast and no refresh.
        if (kind == null) {
            return;
        }
        if (isNew) {
            ChargeFeedback.showBuildExpressToast(owner.getActivity(), kind);
        }
        // Refreshes after every save; only a new kind shows the toast.
        owner.ownerRefresher.refreshList(owner.state.account);
    }
}
