/*
 * Once posted, shows the soft keyboard for the comment field, then posts DelayedKeyboardRunnable
 * to ask again after the dialog's delayMillis (500 ms). It reaches the keyboard service through
 * the fragment's activity, so the fragment must still be attached when it runs.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusRunnable implements Runnable {
    final CommentDialog fragment;
    final EditText editText;

    FocusRunnable(CommentDialog fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        editText.postDelayed(new DelayedKeyboardRunnable(this), fragment.delayMillis);
    }
}
