package tw.obmebex.mycharge.charge.dialog;

import tw.obmebex.mycharge.account.CategoryChangeListener;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindSelectionHandler implements CategoryChangeListener {
    final CashChargeDialog owner;

    KindSelectionHandler(CashChargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onKindSelected(ChargeKind kind) {
        // The selected kind is not used; the list is rebuilt for the dialog's current category.
        owner.ownerRefresher.refreshList(owner.state.category);
    }

    @Override
    public void onKindToggled(ChargeKind kind, boolean important) {
        // A null kind is ignored: no toast and no refresh.
        if (kind == null) {
            return;
        }
        if (important) {
            ChargeFeedback.showBuildExpressToast(owner.getActivity(), kind);
        }
        // Refreshes in both directions; only marking a kind important shows the toast.
        owner.ownerRefresher.refreshList(owner.state.category);
    }
}
