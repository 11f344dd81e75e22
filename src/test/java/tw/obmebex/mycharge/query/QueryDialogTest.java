package tw.obmebex.mycharge.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

@RunWith(RobolectricTestRunner.class)
public class QueryDialogTest {

    // the built-in kinds and owner of a fresh database
    private static final short FOOD = 1, SALARY = 2, WALLET = 1;

    private Context context;
    private ChargeRepository repository;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance(context).close();
        repository = DataManager.getInstance(context).getRepository();
        wipe();

        ChargeOwner owner = ChargeOwner.createEmpty();
        owner.setName("Bank");
        assertTrue(repository.insertAccount(owner));
        short bank = owner.getId();
        charge(FOOD, WALLET, "30", day(2025, Calendar.MARCH, 5), "Lunch at work");
        charge(SALARY, WALLET, "100", day(2025, Calendar.MARCH, 5), "lunch money");
        charge(FOOD, bank, "20", day(2025, Calendar.MARCH, 5), "lunch");
        charge(FOOD, WALLET, "12.50", day(2025, Calendar.FEBRUARY, 5), "dinner");
        TransferCharge transfer = TransferCharge.createTransfer();
        transfer.setKindId(WALLET);
        transfer.setTransferOwnerId(bank);
        transfer.setAmount(new BigDecimal("50"));
        transfer.setDate(day(2025, Calendar.FEBRUARY, 5));
        assertTrue(repository.saveEntry(transfer));
    }

    @After
    public void tearDown() {
        wipe();
        DataManager.getInstance(context).release();
        DatabaseManager.getInstance(context).close();
    }

    /** The database outlives a test (DatabaseManager keeps the first context): back to a fresh one. */
    private void wipe() {
        for (Charge charge : new ArrayList<>(repository.getEntries())) {
            repository.deleteEntry(charge);
        }
        for (ChargeOwner owner : repository.getAccounts()) {
            if (owner.getId() != WALLET) {
                repository.deleteAccount(owner);
            }
        }
        for (ChargeKind kind : repository.getCategories()) {
            if (kind.getId() > SALARY) {
                repository.deleteCategory(kind);
            }
        }
        assertTrue(repository.getEntries().isEmpty());
    }

    private void charge(short kind, short account, String amount, Date date, String note) {
        Charge charge = Charge.create();
        charge.setOwnerId(kind);
        charge.setKindId(account);
        charge.setAmount(new BigDecimal(amount));
        charge.setDate(date);
        charge.setNote(note);
        assertTrue(repository.saveEntry(charge));
    }

    private static Date day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    private static void idle() {
        // a second lets the window lay out its views
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The explore screen, opened from the home screen's floating search button. */
    private static Fragment openExplore(MainActivity activity) {
        idle();
        activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView()
                .findViewById(R.id.float_btn_search).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static Map<String, String> ownerRows(Dialog dialog) {
        ListView list = (ListView) dialog.findViewById(R.id.list);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.delta)).getText().toString());
        }
        return rows;
    }

    /** Ticks the named items of the latest multi-choice picker and confirms it. */
    private static void pick(String... names) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        ListAdapter adapter = list.getAdapter();
        for (String name : names) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (name.equals(adapter.getItem(i).toString())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void ownerDialogShowsEachOwnersNetChange() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment explore = openExplore(activity);

        explore.getView().findViewById(R.id.btn_all).performClick();
        idle();

        // Wallet: +100 -30 -12.5, and pays 50 to Bank; Bank: -20 +50
        Map<String, String> rows = ownerRows(ShadowDialog.getLatestDialog());
        assertEquals(2, rows.size());
        assertEquals("+7.5", rows.get("Wallet"));
        assertEquals("+30", rows.get("Bank"));

        // the header's month (March, the top day) narrows it to that month
        explore.getView().findViewById(R.id.btn_month).performClick();
        idle();
        Dialog month = ShadowDialog.getLatestDialog();
        assertEquals("March 2025 ", shadowOf(month).getTitle().toString());
        rows = ownerRows(month);
        assertEquals("+70", rows.get("Wallet"));
        assertEquals("-20", rows.get("Bank"));
    }

    @Test
    public void queryDialogBuildsTheFilterFromEveryField() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment explore = openExplore(activity);
        explore.getView().findViewById(R.id.btn_search).performClick();
        idle();
        AlertDialog query = (AlertDialog) ShadowDialog.getLatestDialog();

        TextView owners = (TextView) query.findViewById(R.id.spin_owner);
        owners.performClick();
        idle();
        pick("Wallet");
        assertEquals("Wallet", owners.getText().toString());
        TextView kinds = (TextView) query.findViewById(R.id.spin_kind);
        kinds.performClick();
        idle();
        pick("Food");
        assertEquals("Food", kinds.getText().toString());

        ((EditText) query.findViewById(R.id.edit_num1)).setText("50");
        ((EditText) query.findViewById(R.id.edit_num2)).setText("10");
        pickDate(query.findViewById(R.id.spin_date1), 2025, Calendar.MARCH, 31);
        pickDate(query.findViewById(R.id.spin_date2), 2025, Calendar.FEBRUARY, 1);

        // a query separator in the comment is flagged, and the flag goes once it is gone
        EditText comment = (EditText) query.findViewById(R.id.edit_comment);
        comment.setText("lunch@work");
        assertNotNull(comment.getError());
        comment.setText("lunch");
        assertNull(comment.getError());

        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        TextView express = (TextView) explore.getView().findViewById(R.id.express);
        assertEquals(View.VISIBLE, express.getVisibility());
        assertEquals("Owners: Wallet; Categories: Food; Dates: February 1, 2025 to March 31, 2025; "
                + "Comments: lunch; Amounts: 10 to 50", express.getText().toString());
        // only Wallet's Food lunch of 30 on 5 Mar matches
        assertEquals("All: -30", ((TextView) explore.getView().findViewById(R.id.txt_total_sum)).getText().toString());
    }
}
