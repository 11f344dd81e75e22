/*
 * Restores a backup database that was given to ImportBackupActivity through the EXTRA_STREAM extra
 * of its starting intent. All the work runs in onPostExecute, on the main thread. The Uri is
 * turned into a file, and a content Uri is first copied into the cache directory. The file is then
 * checked with canOpenDatabase. On success the repository restores from it, MainActivity opens and
 * a boost broadcast is sent. Both outcomes are sent to analytics, and the activity is always
 * finished.
 */
package tw.obmebex.mycharge.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.message.MessageHelper;
import tw.obmebex.mycharge.widget.CwBoostReceiver;

class ImportBackupTask extends AsyncTask<Void, Void, Boolean> {
    final ImportBackupActivity activity;

    ImportBackupTask(ImportBackupActivity importBackupActivity) {
        activity = importBackupActivity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Intent callingIntent = activity.getIntent();
        Parcelable extra = callingIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        // For a file: Uri this path is the backup itself. For a content: Uri only the last path
        // segment is used, as the name of the cache copy.
        File file = new File(((Uri) extra).getPath());
        // A shared file usually comes as a content: uri, whose path is no file here; copy it.
        if ("content".equals(((Uri) extra).getScheme())) {
            file = new File(activity.getCacheDir(), file.getName());
            // Both streams close automatically. A copy error is only logged, so the check below
            // runs on whatever was written.
            try (InputStream in = activity.getContentResolver().openInputStream((Uri) extra);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only a file that opens as a database reaches restoreDatabase. Otherwise the user sees an
        // unknown-error toast, and the failing file name is sent with the failure event.
        if (activity.canOpenDatabase(file)) {
            DataManager manager = DataManager.getInstance(activity.getApplicationContext());
            manager.getRepository().restoreDatabase(file);

            activity.openMainActivity();
            CwBoostReceiver.sendBoostBroadcast(activity.getApplicationContext());
            AnalyticsTracker.getInstance(activity.getApplicationContext()).getClickTracker().trackImportBackupClick(true, null);
        } else {
            MessageHelper.showToast(activity.getApplicationContext(), activity.getString(R.string.kit_unknown_error), false);
            AnalyticsTracker.getInstance(activity.getApplicationContext()).getClickTracker().trackImportBackupClick(false, file.getName());
        }

        activity.finish();
    }
}
