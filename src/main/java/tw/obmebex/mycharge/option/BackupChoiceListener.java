/*
 * Handles the pick made in the backup choice dialog. Position 0, the first listed item, starts a
 * backup and records the click; position 1 shows the import guide; any other position does
 * nothing.
 */
package tw.obmebex.mycharge.option;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.ning.c.ChoiceCallback;

class BackupChoiceListener implements ChoiceCallback {

  final BackupClickListener parent;

  BackupChoiceListener(BackupClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onChoice(int position, String value) {
    switch (position) {
      case 0:
        parent.fragment.startBackup();
        AnalyticsTracker.getInstance(parent.fragment.getActivity()).getClickTracker().trackAppBackupClick();
        break;
      case 1:
        parent.fragment.showImportGuide();
        break;
      default:
        break;
    }
  }
}
