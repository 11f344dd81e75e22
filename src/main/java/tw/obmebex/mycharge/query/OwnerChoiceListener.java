/*
 * Records each tick or untick in the owner picker into the boolean array it shares with
 * OwnerConfirmListener, indexed like the account list.
 */
package tw.obmebex.mycharge.query;

import android.content.DialogInterface;

class OwnerChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final OwnerSpinnerClickListener listener;
	final boolean[] checked;
	OwnerChoiceListener(OwnerSpinnerClickListener listener, boolean[] checked) {
		this.listener = listener;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
		// The index matches the account list order that OwnerSpinnerClickListener used to build
		// the picker.
		this.checked[which] = isChecked;
	}

}
