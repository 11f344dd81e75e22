/*
 * Shows a dialog listing owners with their net amounts over a list of charges, titled with the
 * first filter's description. With a calendar the charges are narrowed to that calendar's year and
 * month; without one, all are used. Owners come from the filters or, if none name any, from all
 * repository accounts, and OwnerAdapter then drops those absent from the charges.
 */
package tw.obmebex.mycharge.query;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ExploreFilter;

public class OwnerExploreDialog extends DialogFragment {

	private View dialogView;
	private Calendar calendar;
	private List<Charge> transactions;
	private List<ExploreFilter> queries;

	public static DialogFragment newInstance(Calendar calendar,
			List<Charge> transactions, List<ExploreFilter> queries) {
		OwnerExploreDialog ret = new OwnerExploreDialog();
		ret.calendar = calendar;
		ret.transactions = transactions;
		ret.queries = queries;
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning null leaves the content to the AlertDialog built in onCreateDialog.
		return null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		String query = "";
		if (queries != null && queries.size() > 0) {
			// Only the first filter is described in the title, even when several are given.
			query = queries.get(0).describe(getActivity());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		String title;
		if (this.calendar == null) {
			title = this.getString(R.string.dlg_explore_owner_title_all_time_with_query,
					query);
		} else {
			int year = calendar.get(Calendar.YEAR);
			String month =
					calendar.getDisplayName(
						Calendar.MONTH,
						Calendar.LONG,
						Locale.getDefault());

			title = this.getString(R.string.dlg_explore_owner_title_year_month_with_query,
					"" + year, month, query);

			// Keep only the charges of the selected year and month
			int targetYear = calendar.get(Calendar.YEAR);
			int targetMonth = calendar.get(Calendar.MONTH);
			// Each charge date is read through a Calendar in the default time zone, so the month
			// boundary follows local time.
			Calendar iter = Calendar.getInstance();
			List<Charge> filteredTransactions = new ArrayList<Charge>();

			for (Charge transaction : this.transactions) {
				iter.setTime(transaction.getDate());
				if (iter.get(Calendar.YEAR) != targetYear) {
					continue;
				}
				if (iter.get(Calendar.MONTH) != targetMonth) {
					continue;
				}
				filteredTransactions.add(transaction);
			}

			// The filtered list replaces the field, so the adapter below sees only that month's
			// charges.
			this.transactions = filteredTransactions;
		}

		builder.setTitle(title);

		this.dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dlg_explore_owner, null);
		builder.setView(this.dialogView);

		ListView list = (ListView) this.dialogView.findViewById(R.id.list);

		List<ChargeOwner> filterdOwners = new ArrayList<ChargeOwner>();

		if (this.queries != null && this.queries.size() > 0) {
			for (ExploreFilter filter : this.queries) {
				// Owners from all filters are merged with addAll, so an owner named by two filters
				// may be listed twice.
				filterdOwners.addAll(filter.getOwners());
			}
		}

		if (filterdOwners.size() == 0) {
			filterdOwners = DataManager.getInstance(getActivity()).getRepository().getAccounts();
		}

		list.setAdapter(new OwnerAdapter(this, this.getActivity(), filterdOwners, this.transactions));

		builder.setCancelable(true);

		Dialog dialog;
		dialog = builder.create();
		// Both the back key and a tap outside dismiss the dialog.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
}
