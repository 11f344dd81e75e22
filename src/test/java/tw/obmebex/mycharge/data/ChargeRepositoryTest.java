/*
 * Exercises the charge repository against its database under Robolectric. Covered are saving,
 * editing and deleting charges, transfers, kinds and owners; backup and restore; importing a
 * shared backup through ImportBackupActivity; and CSV export. Each test starts and ends with
 * freshInstall and uses the repository from DataManager. Many checks compare the repository's own
 * lists with what DatabaseManager's store returns, so the two must agree after every write.
 */
package tw.obmebex.mycharge.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.charge;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.longDate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.ImportBackupActivity;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.TransferCharge;

@RunWith(RobolectricTestRunner.class)
public class ChargeRepositoryTest {

    private Context context;
    private ChargeRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        freshInstall();
        repository = DataManager.getInstance(context).getRepository();
    }

    @After
    public void tearDown() {
        freshInstall();
    }

    /**
     * Today shifted by the given days, at hour:45, with seconds and milliseconds left as now. The
     * value is therefore never a day start, which makes saveEntry's truncation to midnight
     * visible.
     */
    private static Date daysFromToday(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 45);
        return c.getTime();
    }

    /**
     * Start of the date's day in the default time zone, for comparing with stored dates.
     */
    private static Date midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private List<Integer> ids(List<Charge> charges) {
        List<Integer> ids = new ArrayList<>();
        for (Charge c : charges) {
            ids.add(c.getId());
        }
        return ids;
    }

    /**
     * Charge ids read straight from the database store, not from the repository's list.
     */
    private List<Integer> storedIds() {
        return ids(DatabaseManager.getInstance(context).getStore().listCharges());
    }

    @Test
    public void savesAndDeletesChargesAndTransfers() {
        ChargeOwner bank = addOwner("Bank");
        Charge lunch = charge(1, 1, "12.50", daysFromToday(0, 15), "lunch");
        assertTrue(repository.saveEntry(lunch));
        // saveEntry gives a new charge a positive id and keeps only its day, so 15:45 becomes
        // midnight.
        assertTrue(lunch.getId() > 0);
        assertEquals(midnight(daysFromToday(0, 15)), lunch.getDate());

        TransferCharge transfer = TransferCharge.createTransfer();
        transfer.setKindId((short) 1);
        transfer.setTransferOwnerId(bank.getId());
        transfer.setAmount(new BigDecimal("100"));
        transfer.setDate(daysFromToday(-1, 9));
        assertTrue(repository.saveEntry(transfer));

        // sorted by date; the cache and the database agree
        assertEquals(ids(repository.getEntries()), storedIds());
        assertEquals(2, repository.getEntries().size());
        // The transfer, dated yesterday, sorts ahead of today's lunch.
        assertTrue(repository.getEntries().get(0) instanceof TransferCharge);
        TransferCharge stored = (TransferCharge) repository.getEntries().get(0);
        assertEquals(bank.getId(), stored.getTransferOwnerId());
        // Uses compareTo rather than equals, since BigDecimal.equals also compares scale and 12.50
        // may come back as 12.5.
        assertEquals(0, new BigDecimal("12.50").compareTo(repository.getEntries().get(1).getAmount()));

        // entriesOn matches by day, so an 08:45 probe still finds the 15:45 lunch. Two days back
        // there is nothing.
        List<Charge> today = repository.entriesOn(daysFromToday(0, 8));
        assertEquals(1, today.size());
        assertEquals("lunch", today.get(0).getNote());
        assertTrue(repository.entriesOn(daysFromToday(-2, 8)).isEmpty());

        // editing keeps one row
        lunch.setAmount(new BigDecimal("13"));
        // The charge now has an id, so saving it again updates its row and the stored count stays
        // at 2.
        assertTrue(repository.saveEntry(lunch));
        assertEquals(2, storedIds().size());
        assertEquals(0, new BigDecimal("13").compareTo(repository.entriesOn(new Date()).get(0).getAmount()));

        // Deletion must drop the entry from the repository's list and from the database alike.
        assertTrue(repository.deleteEntry(lunch));
        assertEquals(ids(repository.getEntries()), storedIds());
        assertEquals(1, repository.getEntries().size());
        assertTrue(repository.deleteEntry(transfer));
        assertTrue(repository.getEntries().isEmpty());
    }

    @Test
    public void deletingACategoryDropsItAndItsCharges() {
        // The new kind is found afterwards through travel.getId(), read after insertCategory.
        ChargeKind travel = new ChargeKind((short) 0, false, "Travel", "#FF0000FF", false, "kind_travel");
        assertTrue(repository.insertCategory(travel));
        assertEquals("Travel", repository.getCategory(travel.getId()).getName());
        assertTrue(repository.saveEntry(charge(travel.getId(), 1, "40", new Date(), "train")));
        assertTrue(repository.saveEntry(charge(1, 1, "5", new Date(), "tea")));
        assertEquals(2, repository.getEntries().size());

        // Deleting the kind also deletes the train charge filed under it, leaving only tea.
        assertTrue(repository.deleteCategory(travel));
        assertNull(repository.getCategory(travel.getId()));
        for (ChargeKind kind : repository.getCategories()) {
            assertFalse(kind.getId() == travel.getId());
        }
        assertEquals(1, repository.getEntries().size());
        assertEquals("tea", repository.getEntries().get(0).getNote());
    }

    @Test
    public void insertsUpdatesAndDeletesAnOwner() {
        int before = repository.getAccounts().size();
        ChargeOwner card = addOwner("Card");
        // Id 1 is already in use after a fresh install, so a new owner must get a higher id.
        assertTrue(card.getId() > 1);
        assertEquals("Card", repository.getAccount(card.getId()).getName());
        assertEquals(before + 1, repository.getAccounts().size());

        card.setName("Credit card");
        card.setBalance(new BigDecimal("250.75"));
        // insertAccount with an existing id updates the owner rather than adding one, so the count
        // stays at before + 1.
        assertTrue(repository.insertAccount(card));
        assertEquals(before + 1, repository.getAccounts().size());
        ChargeOwner stored = repository.getAccount(card.getId());
        assertEquals("Credit card", stored.getName());
        assertEquals(0, new BigDecimal("250.75").compareTo(stored.getBalance()));

        assertTrue(repository.deleteAccount(card));
        assertNull(repository.getAccount(card.getId()));
        assertEquals(before, repository.getAccounts().size());
    }

    @Test
    public void backupThenRestoreBringsBackTheSavedData() {
        assertTrue(repository.saveEntry(charge(1, 1, "7", new Date(), "kept")));
        // backupDatabase returns the written copy, which must be non-null and non-empty.
        File backup = repository.backupDatabase(new File(context.getCacheDir(), "backup.sqlite").getPath());
        assertNotNull(backup);
        assertTrue(backup.length() > 0);

        // changes after the backup, with the new owner in the cache
        assertTrue(repository.saveEntry(charge(1, 1, "9", new Date(), "lost")));
        ChargeOwner later = addOwner("Later");
        assertNotNull(repository.getAccount(later.getId()));

        // Restoring replaces both the entries and the owners: the "lost" charge and the Later
        // owner both disappear.
        repository.restoreDatabase(backup);
        assertEquals(1, repository.getEntries().size());
        assertEquals("kept", repository.getEntries().get(0).getNote());
        assertEquals(ids(repository.getEntries()), storedIds());
        assertNull(repository.getAccount(later.getId()));

        // a backup that cannot be copied leaves the current database in place
        repository.restoreDatabase(new File(context.getCacheDir(), "missing.sqlite"));
        // The stored data still holds the one restored entry.
        assertEquals(1, storedIds().size());

        // a second backup in the same process copies the restored database
        File again = repository.backupDatabase(new File(context.getCacheDir(), "again.sqlite").getPath());
        assertNotNull(again);
        assertTrue(repository.saveEntry(charge(1, 1, "3", new Date(), "after")));
        // The entry saved after the second backup is dropped again by restoring it, leaving one.
        repository.restoreDatabase(again);
        assertEquals(1, repository.getEntries().size());
    }

    @Test
    public void anAmountThatIsNoDecimalIsIgnoredByTheEntryBuilder() {
        // "12f" is accepted by Float.parseFloat but makes new BigDecimal throw. The test requires
        // commitNow to return null and save nothing.
        EntryBuilder builder = DataManager.getInstance(context).getEntryBuilder();
        builder.setAmount("12f");
        builder.setCategory(repository.getCategory((short) 1));
        builder.setAccount(repository.getAccount((short) 1));
        assertNull(builder.commitNow());
        assertTrue(repository.getEntries().isEmpty());
    }

    private Activity importFrom(File file) {
        // A share intent carrying the file's Uri as EXTRA_STREAM, as another app would send it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/octet-stream");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // AsyncTask work runs inline, so the import is done once setup and idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(ImportBackupActivity.class, share).setup().get();
        idle();
        // Both a successful and a failed import must end with the activity finishing.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private boolean importHitLabelled(String label) {
        // True when any log line tagged GAv4 holds both the &ea= import-backup action and an &el=
        // value starting with the given label.
        String action = "&ea=" + context.getString(R.string.ga_action_click_import_backup);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.contains(action) && item.msg.contains("&el=" + label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void importingASharedBackupRestoresItAndABadFileReportsFailure() throws Exception {
        assertTrue(repository.saveEntry(charge(1, 1, "7", new Date(), "backed up")));
        File backup = repository.backupDatabase(new File(context.getCacheDir(), "shared.sqlite").getPath());
        // The entry is deleted after the backup, so only a successful import can bring it back.
        assertTrue(repository.deleteEntry(repository.getEntries().get(0)));

        Activity activity = importFrom(backup);
        // A good import starts MainActivity and logs the label "true:".
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("backed up", repository.getEntries().get(0).getNote());
        assertTrue(importHitLabelled("true:"));

        File bad = new File(context.getCacheDir(), "notes.txt");
        try (FileWriter out = new FileWriter(bad)) {
            out.write("this is no database, only some words to fill more than one header's length of text");
        }
        // A plain text file fails: no activity starts, the generic error toast shows, the label is
        // false plus the file name, and the earlier restored entry stays.
        activity = importFrom(bad);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.kit_unknown_error), ShadowToast.getTextOfLatestToast());
        assertTrue(importHitLabelled("false:notes.txt"));
        assertEquals(1, repository.getEntries().size());
    }

    @Test
    public void exportsTheChargesAsCsv() throws Exception {
        ChargeOwner bank = addOwner("Bank");
        Date day = daysFromToday(0, 10);
        assertTrue(repository.saveEntry(charge(1, 1, "12.50", day, "lunch")));
        assertTrue(repository.saveEntry(charge(2, bank.getId(), "3000", day, "pay")));
        TransferCharge transfer = TransferCharge.createTransfer();
        // For a transfer the kind id field carries the source owner; the CSV row below lists Bank
        // for it.
        transfer.setKindId(bank.getId());
        transfer.setTransferOwnerId((short) 1);
        transfer.setAmount(new BigDecimal("20"));
        transfer.setDate(day);
        assertTrue(repository.saveEntry(transfer));

        // exportCsv returns the written file: three lines, one per entry, with no header row.
        File csv = repository.exportCsv(new File(context.getCacheDir(), "charges.csv").getPath());
        assertNotNull(csv);
        String date = longDate(day);
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        // Every field is quoted. The expense prints negative with its trailing zero dropped, so
        // 12.50 becomes -12.5.
        assertEquals(q(date, "Wallet", "Food", "-12.5", "lunch", ""), lines.get(0));
        assertEquals(q(date, "Bank", "Salary", "3000", "pay", ""), lines.get(1));
        // A transfer row gives the source owner, the transfer kind's string resource, a positive
        // amount, an empty note and, last, the target owner.
        assertEquals(q(date, "Bank", context.getString(R.string.abs_charge_kind_transfer_name), "20", "", "Wallet"), lines.get(2));
    }

    /**
     * Joins the fields with commas, each wrapped in double quotes. Quotes inside a field are not
     * escaped, and no field here contains one.
     */
    private static String q(String... fields) {
        StringBuilder line = new StringBuilder();
        for (String field : fields) {
            line.append(line.length() == 0 ? "" : ",").append('"').append(field).append('"');
        }
        return line.toString();
    }
}
