package tw.obmebex.mycharge.charge.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Second keyboard request, posted by FocusRunnable. It takes the keyboard service from the edit
 * text's own context, so it also runs after the dialog is gone.
 */
class DelayedKeyboardRunnable implements Runnable {
    final FocusRunnable parent;

    DelayedKeyboardRunnable(FocusRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        InputMethodManager imr = (InputMethodManager) parent.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imr.showSoftInput(parent.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
