/*
 * On click, shows a choice dialog listing the data-output item first and the data-input item
 * second. That order sets positions 0 and 1, which BackupChoiceListener acts on.
 */
package tw.obmebex.mycharge.option;

import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;

class BackupClickListener implements View.OnClickListener {

  final OptionFragment fragment;

  BackupClickListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ChoiceDialog
        .newInstance(
            null,
            new BackupChoiceListener(this),
            new String[] {
                fragment.getString(R.string.option_backup_dialog_data_output),
                fragment.getString(R.string.option_backup_dialog_data_input)
            })
        .show(fragment.getFragmentManager(), null);
  }
}
