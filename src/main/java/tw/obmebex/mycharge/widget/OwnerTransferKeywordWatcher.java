/*
 * Flags the watched text field while it is edited. After each change, if the text contains any of
 * ExploreFilter's separator strings, the TextInputLayout shows the keywords error; otherwise the
 * error is cleared. It only warns, since OwnerTransferSubmitListener removes separators from the
 * note on submit.
 */
package tw.obmebex.mycharge.widget;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

class OwnerTransferKeywordWatcher implements TextWatcher {
  final OwnerTransferActivity activity;
  final TextInputLayout layout;

  OwnerTransferKeywordWatcher(OwnerTransferActivity activity, TextInputLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean hasChar = false;
    String keyword = s.toString();
    String[] separators = ExploreFilter.separators;
    // Separators are matched as plain substrings, not patterns. The loop stops at the first one
    // found.
    for (String sep : separators) {
      if (keyword.contains(sep)) {
        hasChar = true;
        break;
      }
    }
    if (hasChar) {
      this.layout.setError(activity.getString(R.string.abs_error_keywords));
    } else {
      this.layout.setError(null);
    }
  }
}
