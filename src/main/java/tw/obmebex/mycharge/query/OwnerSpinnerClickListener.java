/*
 * Opens a multi-choice list of all repository accounts when the owner label is tapped, pairing a
 * fresh flag array with OwnerChoiceListener and OwnerConfirmListener. Names, flags and accounts
 * share one index order, so a flag maps back to its account.
 */
package tw.obmebex.mycharge.query;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class OwnerSpinnerClickListener implements View.OnClickListener {

	final QueryDialog dialog;
	final TextView spinnerView;

	OwnerSpinnerClickListener(QueryDialog dialog, TextView spinnerView) {
		this.dialog = dialog;
		this.spinnerView = spinnerView;
	}

	@Override
	public void onClick(View v) {
		ChargeRepository repo = DataManager.getInstance(this.dialog.getActivity()).getRepository();
		List<ChargeOwner> accounts = repo.getAccounts();

		// Unlike the kind picker, no extra entry is added, so with no accounts the tap does
		// nothing.
		if (accounts == null || accounts.size() == 0) {
			return;
		}

		String[] accountNames = new String[accounts.size()];
		int iterIndex = 0;
		for (ChargeOwner account : accounts) {
			accountNames[iterIndex] = account.getName();
			iterIndex++;
		}

		// New on each tap, so nothing starts ticked.
		boolean[] checkedList = new boolean[accounts.size()];

		AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.getActivity());
		builder.setMultiChoiceItems(accountNames,
				checkedList,
				new OwnerChoiceListener(this, checkedList));

		builder.setPositiveButton(R.string.kit_ok, new OwnerConfirmListener(this, checkedList, accounts));

		builder.create().show();
	}

}
