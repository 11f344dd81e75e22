/*
 * Applies an account picked in the IconChoiceDialog: it updates the account button's icon and name
 * and records the id in ownerId. That id feeds KindPickListener's category order and
 * SaveClickListener.
 */
package tw.obmebex.mycharge.editor;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerSelectListener implements DialogInterface.OnClickListener {
    final OwnerPickListener parent;
    final List accounts;

    OwnerSelectListener(OwnerPickListener parent, List accounts) {
        this.parent = parent;
        this.accounts = accounts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChargeOwner account = (ChargeOwner) accounts.get(which);
        Drawable drawable = ChargeOwner.getIconDrawable(
                parent.dialog.getActivity(), account.getIconName(), 1);
        // The icon is made square from half its height; a 64 px tall drawable becomes 32x32.
        int px = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(0, 0, px, px);
        parent.button.setCompoundDrawables(drawable, null, null, null);
        parent.button.setText(account.getName());
        // SaveClickListener writes this into the charge's kind id only if it is greater than 0.
        parent.dialog.ownerId = account.getId();
    }
}
