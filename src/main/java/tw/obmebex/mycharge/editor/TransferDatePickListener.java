/*
 * Opens the system date picker for TransferEditorDialog, starting at the transfer's stored date,
 * and hands the result to TransferDateSetListener.
 */
package tw.obmebex.mycharge.editor;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class TransferDatePickListener implements View.OnClickListener {
    final TransferEditorDialog dialog;
    final TextView dateView;

    TransferDatePickListener(TransferEditorDialog dialog, TextView dateView) {
        this.dialog = dialog;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        // Seeds the picker from item.getDate(); Calendar.MONTH is zero-based, as DatePickerDialog
        // expects.
        cal.setTime(dialog.item.getDate());

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                dialog.getActivity(), new TransferDateSetListener(this),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }
}
