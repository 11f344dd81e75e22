/*
 * Stores the picked account as the draft's receiving owner and shows its name and icon in the in
 * field.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerInPickerListener implements DialogInterface.OnClickListener {
    final OwnerInClickListener parent;
    final List owners;

    OwnerInPickerListener(OwnerInClickListener parent, List owners) {
        this.parent = parent;
        this.owners = owners;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChargeOwner owner = (ChargeOwner) owners.get(which);
        parent.dialog.draft.inOwner = owner;
        parent.inView.setText(owner.getName());
        Drawable iconDrawable = ChargeOwner.getIconDrawable(parent.dialog.getActivity(), owner.getIconName(), 1);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first, at
        // half the intrinsic size. For example, a 96 by 96 icon is drawn at 48 by 48.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth() / 2, iconDrawable.getIntrinsicHeight() / 2);
        parent.inView.setCompoundDrawables(iconDrawable, null, null, null);
    }
}
