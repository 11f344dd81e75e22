/*
 * Opens the kind editor for a long-pressed kind row.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;
import android.widget.AdapterView;

import tw.obmebex.mycharge.charge.ChargeKind;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CashChargeDialog owner;

    ItemLongClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof ChargeKind) {
            ChargeKind item = (ChargeKind) obj;
            if (item != null)
                owner.showItemOptions(item);

            // Returning true consumes the long press for kind rows. Other rows return false, so
            // the list treats the press as unhandled.
            return true;
        }
        return false;
    }
}
