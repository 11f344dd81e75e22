/*
 * Shows a cancelable list dialog built from a title and items stored in its arguments Bundle;
 * tapping an item is handled by ChoiceItemClickListener, which reports it to the callback.
 */
package tw.obmebex.mycharge.ning.c;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ChoiceDialog extends DialogFragment {
    ChoiceCallback callback;
    String[] items;

    public static DialogFragment newInstance(String title, ChoiceCallback callback, String... items) {
        Bundle bundle = new Bundle();
        bundle.putString("et", title);
        bundle.putStringArray("si", items);

        ChoiceDialog dialog = new ChoiceDialog();
        dialog.setArguments(bundle);
        // The callback lives only in this field, not in the Bundle, so a fragment recreated by the
        // system has a null callback.
        dialog.callback = callback;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle == null) {
            throw new IllegalArgumentException();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(bundle.containsKey("et") ? bundle.getString("et") : null);
        // items is kept so the click listener can look up the tapped text by index.
        items = bundle.containsKey("si") ? bundle.getStringArray("si") : null;
        builder.setItems(items, new ChoiceItemClickListener(this));
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
