/*
 * Applies a category picked in the IconChoiceDialog: it updates the category button's label, icon
 * and padding to match CashEditorDialog's first display, and records the id in kindId for
 * SaveClickListener.
 */
package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindSelectListener implements DialogInterface.OnClickListener {
    final KindPickListener parent;
    /**
     * This is the list KindPickListener built, in the order its rows were added to the picker.
     */
    final List kinds;

    KindSelectListener(KindPickListener parent, List kinds) {
        this.parent = parent;
        this.kinds = kinds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index, so it lines up with the list passed in.
        ChargeKind item = (ChargeKind) kinds.get(which);
        CharSequence text = parent.dialog.getString(
                (item.isPositive()) ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense,
                item.getName());
        parent.button.setText(text);

        // 4 dp in pixels, as in CashEditorDialog; for example 8 px at density 2.0.
        int px = (int) (4 * parent.dialog.getResources().getDisplayMetrics().density);
        parent.button.setCompoundDrawablePadding(px);
        int resId = ChargeKind.getIconId(parent.dialog.getActivity(), item.getIconName(), 0);
        parent.button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // SaveClickListener writes this id into the charge's owner id, and only if it is greater
        // than 0.
        parent.dialog.kindId = item.getId();
    }
}
