package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * A fluent setup for ChoiceDialogBuilder. Items appear in the order they are added.
 */
public interface ChoiceDialogBuilder2 {
    public DialogFragment build();

    public ChoiceDialogBuilder2 addItem(int iconResId, String title);

    /**
     * Only this overload sets an initial checked state. Items added without it start unchecked.
     */
    public ChoiceDialogBuilder2 addItem(int iconResId, String title, boolean checked);

    public ChoiceDialogBuilder2 setOnClickListener(DialogInterface.OnClickListener listener);

    /**
     * Setting a callback switches the dialog to multi-choice mode.
     */
    public ChoiceDialogBuilder2 setMultiChoiceCallback(MultiChoiceCallback callback);
}
