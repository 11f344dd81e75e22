package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

/**
 * Passes item clicks to the optional listener unchanged. With no listener, a click does nothing
 * here.
 */
class SingleChoiceClickRelay implements DialogInterface.OnClickListener {
    final IconChoiceDialog builder;

    SingleChoiceClickRelay(IconChoiceDialog builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (builder.listener != null) {
            builder.listener.onClick(dialog, which);
        }
    }
}
