/*
 * Saves each change of the toast checkbox straight to the stored settings through the application
 * context; the same setting gives the box its initial state.
 */
package tw.obmebex.mycharge.option;

import com.gc.materialdesign.views.CheckBox;

import tw.obmebex.mycharge.data.DataManager;

class CheckedListener implements CheckBox.OnCheckListener {

  final OptionFragment fragment;

  CheckedListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheck(CheckBox v, boolean check) {
    DataManager.getInstance(fragment.getActivity().getApplicationContext()).getSettings()
        .saveEnabled(check);
  }
}
