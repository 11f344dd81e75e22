/*
 * Makes the second soft-keyboard request for ShowKeyboardRunnable, using that runnable's activity
 * and input field. SHOW_IMPLICIT asks for the keyboard without forcing it open.
 */
package tw.obmebex.mycharge.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardDelayedRunnable implements Runnable {
  final ShowKeyboardRunnable keyboardRunnable;

  ShowKeyboardDelayedRunnable(ShowKeyboardRunnable keyboardRunnable) {
    this.keyboardRunnable = keyboardRunnable;
  }

  @Override
  public void run() {
    InputMethodManager manager = (InputMethodManager) keyboardRunnable.activity.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    manager.showSoftInput(this.keyboardRunnable.input, InputMethodManager.SHOW_IMPLICIT);
  }
}
