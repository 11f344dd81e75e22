/*
 * Robolectric tests for the options screen: the charge toast switch, database backup and its
 * restore through the import screen, CSV export, and the rate, mail and share links. Each test
 * opens the options entry from the drawer of a fresh main activity. Work that shares a file runs
 * synchronously and then starts a chooser, whose wrapped SEND intent the helpers unwrap to check
 * the content uri and read the file behind it from the external cache dir.
 */
package tw.obmebex.mycharge.option;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.choose;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.openDrawerItem;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.shown;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;

import android.content.Intent;
import android.net.Uri;

import com.gc.materialdesign.views.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.ImportBackupActivity;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;

/**
 * Setup forces AsyncTask work to run inline, and teardown resets that executor and the install so
 * other tests see neither.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionFragmentTest {

    private MainActivity activity;

    @Before
    public void openOptions() {
        // this test's application opens its own fresh database (the backup copies its file)
        freshInstall();
        // the backup and export tasks run at once; their result comes back on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = startMainActivity();
        openDrawerItem(activity, R.id.main_drawer_item_option);
    }

    @After
    public void closeDatabase() {
        ShadowPausedAsyncTask.reset();
        freshInstall();
    }

    /**
     * Clicks a view in the activity and drains the main looper so the click's results, such as a
     * dialog, are present.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The stream offered to share: the chooser's SEND intent with a content uri of the shared cache. */
    private Uri sharedUri() {
        // Takes the next started activity, consuming it, so each call sees a new intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiver can only read the content uri if this read grant flag is set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name with a .files suffix.
        assertEquals(activity.getPackageName() + ".files", uri.getAuthority());
        assertEquals("shared", uri.getPathSegments().get(0)); // <external-cache-path name="shared">
        return uri;
    }

    private byte[] sharedFile() throws Exception {
        Uri uri = sharedUri();
        // Maps the uri's last segment to a file of the same name directly in the external cache
        // dir and reads it.
        return read(new FileInputStream(new File(activity.getExternalCacheDir(), uri.getLastPathSegment())));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns zero or -1, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void toastAfterChargeSwitchIsStored() {
        CheckBox toast = (CheckBox) activity.findViewById(R.id.check_charge_toast);
        assertTrue(toast.isCheck());
        // Clicking flips the switch and stores the choice in the settings at once.
        toast.performClick();
        assertFalse(DataManager.getInstance(activity).getSettings().isEnabled());

        // Leaving and reopening the options screen rebuilds it, so the unchecked box shows the
        // stored value.
        openDrawerItem(activity, R.id.main_drawer_item_account);
        openDrawerItem(activity, R.id.main_drawer_item_option);
        assertFalse(((CheckBox) activity.findViewById(R.id.check_charge_toast)).isCheck());
    }

    @Test
    public void backupCopiesTheDatabaseAndOffersItToShare() throws Exception {
        click(R.id.btn_backup_data);
        choose(shown(activity, ChoiceDialog.class), 0); // back up (1 shows how to import)
        // The shared backup must be byte for byte the app's charge.sqlite database file.
        byte[] database = read(new FileInputStream(activity.getDatabasePath("charge.sqlite")));
        assertTrue(database.length > 0);
        assertArrayEquals(database, sharedFile());
    }

    @Test
    public void sharedBackupSentBackToTheAppRestoresIt() {
        saveCharge(repository().getCategories().get(0).getId(), repository().getAccounts().get(0).getId(),
                "12.5", new Date(), "lunch");
        click(R.id.btn_backup_data);
        choose(shown(activity, ChoiceDialog.class), 0);
        Uri backup = sharedUri();
        // Deleting the first entry after the backup is taken means only a restore can bring lunch
        // back.
        assertTrue(repository().deleteEntry(repository().getEntries().get(0)));

        // the system hands the shared stream to the import screen
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, backup);
        // Starting the import screen with a SEND intent carrying the backup uri mimics the system
        // handing it the shared stream.
        Robolectric.buildActivity(ImportBackupActivity.class, send).setup();
        idle();
        assertEquals("lunch", repository().getEntries().get(0).getNote());
    }

    @Test
    public void csvExportOffersTheChargesToShare() throws Exception {
        ChargeRepository repository = repository();
        saveCharge(repository.getCategories().get(0).getId(), // Food, an expense
                repository.getAccounts().get(0).getId(), "12.5", new Date(), "lunch");

        click(R.id.btn_export_csv);
        String csv = new String(sharedFile(), "UTF-8");
        // The expected CSV line lists the account, category, signed amount, note and an empty last
        // field, all quoted; an expense is written negative.
        assertTrue(csv, csv.contains("\"Wallet\",\"Food\",\"-12.5\",\"lunch\",\"\""));
    }

    @Test
    public void rateMailAndShareStartTheirIntents() {
        click(R.id.btn_about);
        // Rating opens the store page for this package through a market uri.
        click(R.id.imporve_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), rate.getData());

        click(R.id.imporve_mail);
        // Mail and share go through a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.app_user_mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(R.id.imporve_send);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }
}
