/*
 * Routes taps in the explore list. A tap on a date group row, which arrives with a negative child
 * position, sends that day back to the target fragment and closes this screen. A tap on a charge
 * row opens an editor dialog on a copy of the charge. The dialog's callback keeps the original, so
 * saves and deletes can be matched to it by id.
 */
package tw.obmebex.mycharge.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.Calendar;

import tw.obmebex.mycharge.editor.CashEditorDialog;
import tw.obmebex.mycharge.editor.TransferEditorDialog;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.TransferCharge;

class ItemClickHandler implements ItemClickCallback {
    final ExploreFragment fragment;

    ItemClickHandler(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int gPosition, int cPosition, Object item) {
        // Header rows other than dates, and child rows whose item is not a Charge, are ignored.
        if (cPosition < 0 && item instanceof DateGroup) {
            // hand the tapped date back to the target fragment
            Fragment target = this.fragment.getTargetFragment();
            int requestCode = this.fragment.getTargetRequestCode();
            // Without a target fragment, or with request code zero, nothing happens and the screen
            // stays open.
            if (target != null && requestCode != 0) {
                DateGroup dg = (DateGroup) item;
                Calendar c = Calendar.getInstance();
                // clear zeroes every field first, so the Date that is sent holds the chosen day at
                // midnight and not the current time of day. The month is zero-based, as DateGroup
                // stores it.
                c.clear();
                c.set(dg.year, dg.month, dg.day);
                Intent data = new Intent();
                data.putExtra("adt", c.getTime());
                // The result is delivered by calling onActivityResult directly, and the back stack
                // is then popped to return to the caller.
                target.onActivityResult(requestCode, Activity.RESULT_OK, data);
                this.fragment.getFragmentManager().popBackStack();
            }
        } else if (cPosition >= 0 && item instanceof Charge) {
            // TransferCharge is tested first so that transfers get the transfer editor and not the
            // cash editor.
            if (item instanceof TransferCharge) {
                TransferCharge transfer = (TransferCharge) item;
                TransferCharge clone = null;
                try {
                    // If copying fails, the stack trace is printed and the dialog is opened with a
                    // null charge.
                    clone = transfer.copyTransfer();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                TransferEditorDialog.newInstance(clone, new TransferChangeCallback(ItemClickHandler.this, transfer)).show(ItemClickHandler.this.fragment.getFragmentManager(), null);
            } else if (item instanceof Charge) {
                Charge c = (Charge) item;
                Charge clone = null;
                try {
                    clone = c.copy();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                CashEditorDialog.newInstance(clone, new ChargeSelectionHandler(ItemClickHandler.this, c)).show(ItemClickHandler.this.fragment.getFragmentManager(), null);
            }
        }
    }
}
