/*
 * Stores the picked account as the draft's paying owner and labels the out field with its name and
 * icon.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerOutPickerListener implements DialogInterface.OnClickListener {
    final OwnerOutClickListener parent;
    final List owners;

    OwnerOutPickerListener(OwnerOutClickListener parent, List owners) {
        this.parent = parent;
        this.owners = owners;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChargeOwner owner = (ChargeOwner) owners.get(which);
        parent.dialog.draft.outOwner = owner;
        parent.outView.setText(owner.getName());
        Drawable iconDrawable = ChargeOwner.getIconDrawable(parent.dialog.getActivity(), owner.getIconName(), 1);
        // Bounds must be set before setCompoundDrawables, which draws with them. Halving the
        // intrinsic size turns, for example, a 64 by 64 icon into 32 by 32.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth() / 2, iconDrawable.getIntrinsicHeight() / 2);
        parent.outView.setCompoundDrawables(iconDrawable, null, null, null);
    }
}
