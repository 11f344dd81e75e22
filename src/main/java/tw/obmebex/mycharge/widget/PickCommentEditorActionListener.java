/*
 * Treats every editor action from the comment field, whatever its action id or key event, as a tap
 * on the OK button, and returns true so the default handling does not run.
 */
package tw.obmebex.mycharge.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class PickCommentEditorActionListener implements TextView.OnEditorActionListener {
  final PickCommentActivity activity;

  PickCommentEditorActionListener(PickCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    activity.getOkButton().performClick();
    return true;
  }
}
