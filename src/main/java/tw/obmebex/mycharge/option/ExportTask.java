/*
 * Runs createExportFile on a worker thread. Back on the UI thread it offers the CSV through a
 * share chooser if one was written, and always hides the progress dialog shown by startExport.
 */
package tw.obmebex.mycharge.option;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

class ExportTask extends AsyncTask<Void, Integer, File> {

  final OptionFragment fragment;

  ExportTask(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected File doInBackground(Void... params) {
    return fragment.createExportFile();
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
