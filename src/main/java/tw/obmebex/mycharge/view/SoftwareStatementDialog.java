/*
 * DialogFragment that builds a plain AlertDialog from string resources. The positive button has a
 * null listener, so pressing it only runs AlertDialog's default dismiss.
 */
package tw.obmebex.mycharge.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import tw.obmebex.mycharge.R;

/**
 * Shows the software statement text with one button that closes it.
 */
public class SoftwareStatementDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.software_statement_title)
                .setMessage(R.string.software_statement_text)
                .setPositiveButton(R.string.kit_ok, null)
                .create();
    }
}
