/*
 * Screen that shows only a spinner while ImportBackupTask checks and restores a shared backup
 * database. onCreate puts up the spinner and starts the task. The task then calls back into
 * canOpenDatabase and openMainActivity and finishes this activity.
 */
package tw.obmebex.mycharge.app;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.io.File;

public class ImportBackupActivity extends Activity {

    private void showLoadingIndicator() {
        ProgressBar bar = new ProgressBar(this);

        // Converts 8 dp to pixels. With a density of 2.0 the padding is 16 px; the cast drops any
        // fractional part.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        bar.setPadding(padding, padding, padding, padding);

        setContentView(bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLoadingIndicator();
        startImportTask();
    }

    final boolean canOpenDatabase(File file) {
        // Opening the file read-write and closing it again only tests whether it is a usable
        // database. Any exception, such as a file that is not a database, returns false.
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startImportTask() {
        new ImportBackupTask(this).execute();
    }

    final void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
}
