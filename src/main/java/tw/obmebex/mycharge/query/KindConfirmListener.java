/*
 * Runs when the kind picker's OK is pressed: it replaces QueryDialog's selected kinds with the
 * ticked ones and writes their names on the kind label.
 */
package tw.obmebex.mycharge.query;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindConfirmListener implements DialogInterface.OnClickListener {

	final KindSpinnerClickListener listener;
	final boolean[] checked;
	final List kinds;

	KindConfirmListener(KindSpinnerClickListener listener,
			boolean[] checked, List kinds) {
		this.listener = listener;
		this.checked = checked;
		this.kinds = kinds;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		listener.dialog.selectedKinds.clear();
		String txt = "";
		for (int iter = 0; iter < checked.length; iter++) {
			if (checked[iter]) {
				ChargeKind kind = (ChargeKind) this.kinds.get(iter);
				listener.dialog.selectedKinds.add(kind);
				// The first name goes in alone and later ones get a "+" prefix, so ticking Food
				// and Bus gives "Food+Bus".
				txt += txt.equals("") ? kind.getName() : "+" + kind.getName();
			}
		}
		// An empty join means nothing was ticked, so the label shows the placeholder and
		// selectedKinds stays empty.
		listener.spinnerView.setText(txt.equals("") ? listener.dialog
				.getString(R.string.dlg_explore_query_spin_kind) : txt);
	}

}
