/*
 * Fluent setup of an IconChoiceDialog: every method except build returns the builder, so calls
 * chain until build hands back the fragment to show.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * A fluent setup for IconChoiceDialog. Items appear in the order they are added.
 */
public interface IconChoiceDialogBuilder {
    public DialogFragment build();

    public IconChoiceDialogBuilder addItem(int iconResId, String title);

    /**
     * Only this overload sets an initial checked state. Items added without it start unchecked.
     */
    public IconChoiceDialogBuilder addItem(int iconResId, String title, boolean checked);

    /**
     * The listener is only stored on the dialog. Unlike the multi-choice callback, it does not
     * select a mode.
     */
    public IconChoiceDialogBuilder setOnClickListener(DialogInterface.OnClickListener listener);

    /**
     * Setting a callback switches the dialog to multi-choice mode.
     */
    public IconChoiceDialogBuilder setMultiChoiceCallback(MultiChoiceCallback callback);
}
