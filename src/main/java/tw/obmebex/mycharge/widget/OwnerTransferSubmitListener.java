/*
 * Handles the transfer form's submit. It parses the amount and rejects anything not above zero
 * with a toast, removes separators from the note, copies the two spinner choices into the
 * activity's draft, and saves the TransferCharge the draft builds. On success it shows the
 * transfer result and closes the activity. When the draft cannot be built or saveEntry returns
 * false, it shows a failure message and the form stays open. The owners list has to line up with
 * both spinners, because each selected position indexes it directly.
 */
package tw.obmebex.mycharge.widget;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.ning.message.MessageHelper;

class OwnerTransferSubmitListener implements View.OnClickListener {
  final OwnerTransferActivity activity;
  final TextView amountView;
  final TextView noteView;
  final List owners;
  final Spinner fromSpinner;
  final Spinner toSpinner;

  OwnerTransferSubmitListener(OwnerTransferActivity activity, TextView amountView,
      TextView noteView,
      List owners, Spinner fromSpinner, Spinner toSpinner) {
    this.activity = activity;
    this.amountView = amountView;
    this.noteView = noteView;
    this.owners = owners;
    this.fromSpinner = fromSpinner;
    this.toSpinner = toSpinner;
  }

  @Override
  public void onClick(View v) {
    String amountValue = this.amountView.getText().toString();
    BigDecimal amount = BigDecimal.ZERO;
    // Text that fails to parse, such as "" or "abc", leaves amount at zero, so it ends up in the
    // invalid-amount branch below.
    try {
      amount = new BigDecimal(amountValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Zero and negative input such as "-5" are rejected here before anything is written to the
    // draft.
    if (amount.signum() <= 0) {
      MessageHelper.showToast(activity.getApplicationContext(),
          activity.getString(R.string.abs_charge_money_invalide), false);
    } else {
      // The stored amount is the value checked above.
      activity.draft.amount = amount.abs();
      String note = this.noteView.getText().toString();
      for (String sep : ExploreFilter.separators) {
        if (note.contains(sep)) {
          // replace removes every occurrence of the separator, not just the first.
          note = note.replace(sep, "");
        }
      }
      activity.draft.note = note;
      activity.draft.fromOwner = (ChargeOwner) this.owners
          .get(this.fromSpinner.getSelectedItemPosition());
      activity.draft.toOwner = (ChargeOwner) this.owners
          .get(this.toSpinner.getSelectedItemPosition());
      TransferCharge transfer = null;
      try {
        transfer = activity.draft.buildTransfer();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // A null transfer skips the save and counts as a failure.
      boolean savedResult = transfer != null;
      if (savedResult) {
        savedResult = DataManager.getInstance(activity.getApplicationContext())
            .getRepository().saveEntry(transfer);
      }
      if (savedResult) {
        ChargeFeedback.showTransferResult(activity.getApplicationContext(), transfer);
        activity.finish();
      } else {
        ChargeFeedback.showChargeFailed(activity.getApplicationContext());
      }
    }
  }
}
