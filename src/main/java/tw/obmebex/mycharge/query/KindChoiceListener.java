/*
 * Records each tick or untick in the kind picker into the boolean array it shares with
 * KindConfirmListener, indexed like the kind list.
 */
package tw.obmebex.mycharge.query;

import android.content.DialogInterface;

class KindChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final KindSpinnerClickListener listener;
	final boolean[] checked;
	KindChoiceListener(KindSpinnerClickListener listener, boolean[] checked) {
		this.listener = listener;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
		// The index matches the kind list order that KindSpinnerClickListener used to build the
		// picker.
		this.checked[which] = isChecked;
	}

}
