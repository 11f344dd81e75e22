/*
 * Runs when the owner picker's OK is pressed: it replaces QueryDialog's selected owners with the
 * ticked accounts and writes their names on the owner label.
 */
package tw.obmebex.mycharge.query;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;

class OwnerConfirmListener implements DialogInterface.OnClickListener {

	final OwnerSpinnerClickListener listener;
	final boolean[] checked;
	final List owners;

	OwnerConfirmListener(OwnerSpinnerClickListener listener,
			boolean[] checked,List owners) {
		this.listener = listener;
		this.checked = checked;
		this.owners = owners;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		listener.dialog.selectedOwners.clear();
		String ownersTxt = "";
		for (int iter = 0; iter < checked.length; iter++) {
			if (checked[iter]) {
				ChargeOwner owner = (ChargeOwner) this.owners.get(iter);
				listener.dialog.selectedOwners.add(owner);
				// The first name goes in alone and later ones get a "+" prefix, so two ticked
				// owners show as "First+Second".
				ownersTxt += ownersTxt.equals("") ? owner.getName()
						: "+" + owner.getName();
			}
		}

		// With nothing ticked the label returns to the placeholder string and selectedOwners stays
		// empty.
		listener.spinnerView.setText(ownersTxt.equals("") ? listener.dialog
				.getString(R.string.dlg_explore_query_spin_owner) : ownersTxt);
	}

}
