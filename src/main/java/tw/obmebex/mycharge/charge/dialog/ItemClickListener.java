/*
 * Saves the pending amount under the tapped kind, but only when the row holds a ChargeKind and a
 * total has been confirmed.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;
import android.widget.AdapterView;

import tw.obmebex.mycharge.charge.ChargeKind;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CashChargeDialog owner;

    ItemClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        // Other rows, and taps made before a total is confirmed, are ignored.
        if (obj instanceof ChargeKind && owner.state.charge != null) {
            ChargeKind item = (ChargeKind) obj;
            // Kinds that need a comment ask for it first and save from the input callback instead.
            if (item.isCommentNeeded()) {
                CommentDialog.newInstance(item, new ItemNameListener(this, item)).show(owner.getFragmentManager(), null);
                return;
            }
            // No note is attached on this path. The saved amount is the one confirmed earlier.
            owner.saveCharge(owner.state.charge.getAmount(), item, null);
        }
    }
}
