/*
 * Saves the pending charge under the chosen kind with the typed text as its note. The amount is
 * read from state.charge when the input arrives.
 */
package tw.obmebex.mycharge.charge.dialog;

import tw.obmebex.mycharge.charge.ChargeKind;

class ItemNameListener implements InputCallback {
    final ItemClickListener parent;
    final ChargeKind kind;

    ItemNameListener(ItemClickListener itemClickListener, ChargeKind chargeKind) {
        parent = itemClickListener;
        kind = chargeKind;
    }

    @Override
    public void onInput(String s) {
        parent.owner.saveCharge(parent.owner.state.charge.getAmount(), kind, s);
    }
}
