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
import tw.obmebex.mycharge.ning.util.MessageHelper;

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
    // Unparseable text leaves amount at 0, so it gets the same rejection as zero or a negative
    // value.
    String amountValue = this.amountView.getText().toString();
    double amount = 0D;
    try {
      amount = Double.parseDouble(amountValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (amount <= 0) {
      MessageHelper.showMessage(activity.getApplicationContext(),
          activity.getString(R.string.abs_charge_money_invalide), false);
    } else {
      // The stored amount comes from the original text, not from the parsed double.
      activity.helper.amount = (new BigDecimal(amountValue)).abs();
      String note = this.noteView.getText().toString();
      for (String sep : ExploreFilter.separators) {
        if (note.contains(sep)) {
          // replaceAll reads each separator as a regular expression.
          note = note.replaceAll(sep, "");
        }
      }
      activity.helper.note = note;
      // Spinner positions index straight into owners, so both spinners must list owners in the
      // same order.
      activity.helper.fromOwner = (ChargeOwner) this.owners
          .get(this.fromSpinner.getSelectedItemPosition());
      activity.helper.toOwner = (ChargeOwner) this.owners
          .get(this.toSpinner.getSelectedItemPosition());
      TransferCharge transfer = null;
      try {
        transfer = activity.helper.buildTransfer();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // If building or inserting fails, a failure message is shown and the activity stays open for
      // another try.
      boolean savedResult = transfer != null;
      if (savedResult) {
        savedResult = DataManager.from(activity.getApplicationContext())
            .getDao().insertTransfer(transfer);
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
