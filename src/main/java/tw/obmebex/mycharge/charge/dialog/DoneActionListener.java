/*
 * Treats any editor action from the comment field, whatever its id, as a tap on the submit button,
 * and returns true to mark the action handled.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class DoneActionListener implements TextView.OnEditorActionListener {
    final CommentDialog fragment;
    final View submitButton;

    DoneActionListener(CommentDialog fragment, View submitButton) {
        this.fragment = fragment;
        this.submitButton = submitButton;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        submitButton.performClick();
        return true;
    }
}
