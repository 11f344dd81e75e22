/*
 * Runs createBackupFile on a worker thread. Back on the UI thread it opens a share chooser when a
 * file came back, and always hides the progress dialog shown by startBackup.
 */
package tw.obmebex.mycharge.option;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

class BackupTask extends AsyncTask<Void, Integer, File> {

  final OptionFragment fragment;

  BackupTask(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected File doInBackground(Void... params) {
    return fragment.createBackupFile();
  }

  @Override
  protected void onPostExecute(File file) {
    if (file != null) {
      Intent intent = Intent.createChooser(fragment.buildShareIntent(file), null);
      fragment.startActivity(intent);
    }
    fragment.showProgress(false);
  }
}
