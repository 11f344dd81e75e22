package tw.obmebex.mycharge.charge.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Second keyboard request, posted by FocusRunnable. It reads the activity when it runs, so the
 * dialog must still be attached.
 */
class DelayedKeyboardRunnable implements Runnable {
    final FocusRunnable parent;

    DelayedKeyboardRunnable(FocusRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        InputMethodManager imr = (InputMethodManager) parent.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imr.showSoftInput(parent.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
