/*
 * Click handler that flips a given view between VISIBLE and GONE; any other state, such as
 * INVISIBLE, becomes VISIBLE.
 */
package tw.obmebex.mycharge.option;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

  final OptionFragment fragment;
  final View view;

  ToggleVisibilityListener(OptionFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }
}
