package tw.obmebex.mycharge.ning.c;

import android.content.DialogInterface;

/**
 * Item clicks in multi-choice mode also reach the optional listener, but they do not change the
 * check array.
 */
class MultiChoiceClickRelay implements DialogInterface.OnClickListener {
    final IconChoiceDialog builder;

    MultiChoiceClickRelay(IconChoiceDialog builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (builder.listener != null) {
            builder.listener.onClick(dialog, which);
        }
    }
}
