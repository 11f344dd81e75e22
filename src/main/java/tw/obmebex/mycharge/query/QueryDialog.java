/*
 * Builds the query form dialog and holds the state its listeners share. Tapping the owner or kind
 * label opens a picker whose OK fills selectedOwners or selectedKinds; the number fields, date
 * labels and comment field get their own listeners. When OK is pressed, QueryConfirmListener reads
 * the fields, the selections and dateFormat and passes the built string to callback.
 */
package tw.obmebex.mycharge.query;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;

public class QueryDialog extends DialogFragment {
	/**
	 * Receives the finished query string from QueryConfirmListener.
	 */
	QueryCallback callback;

	/**
	 * Each list is cleared and refilled by its picker's confirm listener every time that OK is
	 * pressed.
	 */
	List<ChargeOwner> selectedOwners = new ArrayList<ChargeOwner>();
	List<ChargeKind> selectedKinds = new ArrayList<ChargeKind>();

	/**
	 * QueryConfirmListener parses the date labels with this, so they must be written in this long,
	 * default-locale format.
	 */
	DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG,
			Locale.getDefault());

	View dialogView;

	public static QueryDialog newInstance(QueryCallback callback) {
		QueryDialog ret = new QueryDialog();
		ret.callback = callback;
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@SuppressWarnings("unused")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A dialog that the system recreated (after a rotation) has no callback: the fragment that
		// opened it, its target, takes the query.
		if (callback == null) {
			// The target must implement QueryCallback, or this cast throws ClassCastException.
			callback = (QueryCallback) getTargetFragment();
		}
		this.dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.v3_dlg_explore_query, null);

		// Owners

		EditText expressOwner = (EditText) this.dialogView
				.findViewById(R.id.express_owner);

		TextView spinOwner = (TextView) dialogView.findViewById(R.id.spin_owner);

		spinOwner.setOnClickListener(new OwnerSpinnerClickListener(this, spinOwner));

		// Kinds

		EditText expressKind = (EditText) this.dialogView
				.findViewById(R.id.express_kind);

		TextView spinKind = (TextView) dialogView.findViewById(R.id.spin_kind);

		spinKind.setOnClickListener(new KindSpinnerClickListener(this, spinKind));

		// Nums

		EditText numEditText1 = (EditText) dialogView
				.findViewById(R.id.edit_num1);
		EditText numEditText2 = (EditText) dialogView
				.findViewById(R.id.edit_num2);

		EditText expressNum = (EditText) dialogView
				.findViewById(R.id.express_num);

		// Each number watcher is given the other field, so it can read both values after an edit.
		numEditText1.addTextChangedListener(
				new Num1TextWatcher(this, numEditText2));
		numEditText2.addTextChangedListener(
				new Num2TextWatcher(this, numEditText1));

		// Dates

		final TextView spinDate1 = (TextView) dialogView
				.findViewById(R.id.spin_date1);
		final TextView spinDate2 = (TextView) dialogView
				.findViewById(R.id.spin_date2);

		EditText expressDate = (EditText) dialogView
				.findViewById(R.id.express_date);

		// Each date listener gets its own label and the other one.
		spinDate1.setOnClickListener(
				new FromDateClickListener(this, spinDate1, spinDate2));

		spinDate2.setOnClickListener(
				new ToDateClickListener(this, spinDate2, spinDate1));

		// Comment

		EditText editComment = (EditText) dialogView
				.findViewById(R.id.edit_comment);
		EditText expressComment = (EditText) dialogView
				.findViewById(R.id.express_comment);

		editComment.addTextChangedListener(new CommentTextWatcher(this));

		// ending

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(R.string.dlg_explore_query_title);

		builder.setView(dialogView);

		// Only the number fields, date labels and comment field are read on OK; owners and kinds
		// come from the selected lists.
		builder.setPositiveButton(R.string.kit_ok,
				new QueryConfirmListener(this, numEditText1, numEditText2,
						spinDate1, spinDate2, editComment));

		builder.setCancelable(true);
		Dialog dialog = builder.create();
		// Back or a tap outside dismisses the dialog without building a query.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

}
