/*
 * Lets a suggested comment be picked from the list. The first tap copies it into the input and
 * places the cursor at the end, and a second tap on a matching comment confirms through the OK
 * button.
 */
package tw.obmebex.mycharge.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class PickCommentItemClickListener implements AdapterView.OnItemClickListener {
  final PickCommentActivity activity;

  PickCommentItemClickListener(PickCommentActivity activity) {

    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String comment = (String) parent.getAdapter().getItem(position);
    // picking the same comment twice confirms it
    if (activity.lastComment.matchesLast(comment)) {
      activity.getOkButton().performClick();
    } else {
      activity.lastComment.setLastText(comment);
      EditText input = activity.getEditText();
      input.setText(comment);
      input.setSelection(input.getText().length());
    }
  }
}
