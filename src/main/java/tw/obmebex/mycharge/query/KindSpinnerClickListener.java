/*
 * Opens a multi-choice list of the repository's kinds plus a transfer kind when the kind label is
 * tapped. The names, a fresh flag array and the kind list share one index order, so
 * KindChoiceListener and KindConfirmListener can map a flag back to its kind.
 */
package tw.obmebex.mycharge.query;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class KindSpinnerClickListener implements View.OnClickListener {

	final QueryDialog dialog;
	final TextView spinnerView;

	KindSpinnerClickListener(QueryDialog dialog, TextView spinnerView) {
		this.dialog = dialog;
		this.spinnerView = spinnerView;
	}

	@Override
	public void onClick(View v) {
		ChargeRepository repo = DataManager.getInstance(this.dialog.getActivity()).getRepository();
		List<ChargeKind> kinds = repo.getCategories();

		if (kinds == null) {
			return;
		}

		// The transfer kind is appended even when the repository returns no other kinds, so the
		// picker is never empty.
		kinds.add(ChargeKind.createTransferKind(this.dialog.getActivity()));

		String[] kindNames = new String[kinds.size()];
		int iterIndex = 0;
		for (ChargeKind kind : kinds) {
			kindNames[iterIndex] = kind.getName();
			iterIndex++;
		}

		// A new all-false array on every tap, so earlier choices are not shown ticked and
		// confirming replaces them.
		boolean[] checkedList = new boolean[kinds.size()];

		AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.getActivity());
		builder.setMultiChoiceItems(kindNames,
				checkedList,
				new KindChoiceListener(this, checkedList));

		builder.setPositiveButton(R.string.kit_ok,
				new KindConfirmListener(this, checkedList, kinds));

		builder.create().show();
	}

}
