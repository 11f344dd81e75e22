/*
 * Builds a confirmation AlertDialog from arguments packed by newInstance: title, optional message,
 * optional positive and negative buttons, an optional captioned checkbox with its initial state,
 * and whether it may be cancelled. The button listeners and onCancel all report the checkbox state
 * to the DialogCallback, using onConfirm for the positive button and onCancel for the negative
 * button or cancellation.
 */
package tw.obmebex.mycharge.ning.c;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import tw.obmebex.mycharge.R;

public class ConfirmDialog extends DialogFragment {
    private CheckBox checkBox;
    DialogCallback callback;

    /**
     * Reports false when no caption was given, since checkBox is then never assigned.
     */
    final boolean isChecked() {
        return checkBox != null ? checkBox.isChecked() : false;
    }

    public static DialogFragment newInstance(DialogCallback callback, boolean cancelable, String title, String message,
            String positive, String negative, boolean check, String checkCaption) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("x", cancelable);
        bundle.putString("t", title);
        bundle.putString("m", message);
        bundle.putString("p", positive);
        bundle.putString("n", negative);
        bundle.putString("c", checkCaption);
        bundle.putBoolean("b", check);

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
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
        builder.setTitle(bundle.containsKey("t") ? bundle.getString("t") : "");

        String positive = bundle.getString("p");
        String negative = bundle.getString("n");
        // A null caption leaves that button off the dialog entirely.
        if (positive != null) {
            builder.setPositiveButton(positive, new PositiveClickListener(this));
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new NegativeClickListener(this));
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The message and the checkbox are each filled in and made visible only when their text is
        // non-null.
        View content = inflater.inflate(R.layout.simple_dialog, null);

        String message = bundle.getString("m");
        if (message != null) {
            TextView view = (TextView) content.findViewById(R.id.message);
            view.setText(message);
            view.setVisibility(View.VISIBLE);
        }

        String check = bundle.getString("c");
        if (check != null) {
            checkBox = (CheckBox) content.findViewById(R.id.checker);
            checkBox.setText(check);
            checkBox.setChecked(bundle.getBoolean("b"));
            checkBox.setVisibility(View.VISIBLE);
        }

        // The same flag governs back-press and outside-touch cancellation, both of which end in
        // onCancel.
        boolean cancelable = bundle.getBoolean("x");

        builder.setView(content);
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back-press or outside-touch cancellation reaches the callback here, not through the
        // negative listener.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel(isChecked());
        }
    }
}
