/*
 * Asks the input method manager to show the keyboard for the comment input. It then posts
 * ShowKeyboardDelayedRunnable on the input's queue to repeat the request after 500 milliseconds.
 */
package tw.obmebex.mycharge.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
  /**
   * Also read by ShowKeyboardDelayedRunnable to get the input method service.
   */
  final PickCommentActivity activity;
  final EditText input;

  ShowKeyboardRunnable(PickCommentActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public void run() {
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    manager.showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);

    // ask again a little later in case the first request came too early
    this.input.postDelayed(new ShowKeyboardDelayedRunnable(this), 500L);
  }
}
