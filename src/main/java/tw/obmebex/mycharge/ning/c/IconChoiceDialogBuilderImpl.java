/*
 * Fills one IconChoiceDialog's fields directly. Each addItem appends a row map under the "xd" and
 * "dt" keys, and the two setters assign the listener and the multi-choice callback.
 */
package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import java.util.HashMap;

/**
 * Every setter writes straight into one IconChoiceDialog, and build() returns that same
 * instance.
 */
class IconChoiceDialogBuilderImpl implements IconChoiceDialogBuilder {
    private IconChoiceDialog builder = new IconChoiceDialog();

    @Override
    public DialogFragment build() {
        // Every call returns the same instance, and setters called after build still change it.
        return builder;
    }

    @Override
    public IconChoiceDialogBuilder addItem(int iconResId, String title) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("xd", iconResId);
        item.put("dt", title);
        builder.items.add(item);
        return this;
    }

    @Override
    public IconChoiceDialogBuilder addItem(int iconResId, String title, boolean checked) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("xd", iconResId);
        item.put("dt", title);
        // The boolean is stored autoboxed, which is what the dialog's instanceof Boolean test
        // accepts.
        item.put("cs", checked);
        builder.items.add(item);
        return this;
    }

    @Override
    public IconChoiceDialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
        builder.listener = listener;
        return this;
    }

    @Override
    public IconChoiceDialogBuilder setMultiChoiceCallback(MultiChoiceCallback callback) {
        builder.multiChoiceCallback = callback;
        return this;
    }
}
