/*
 * Robolectric tests for the explore screen's owner summary dialog and for the query dialog that
 * builds its filter. Tests seed the March and February charges, open explore and drive dialogs
 * through the latest one Robolectric recorded, confirming with the positive button and running the
 * looper so the filtered reload lands. The helpers read owner rows straight from the dialog's list
 * adapter and tick choices in the multi-choice and date pickers. Results are checked on the
 * overall total and the filter bar's text.
 */
package tw.obmebex.mycharge.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.find;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idleFor;
import static tw.obmebex.mycharge.AppTestSupport.mainFragment;
import static tw.obmebex.mycharge.AppTestSupport.openExplore;
import static tw.obmebex.mycharge.AppTestSupport.openQuery;
import static tw.obmebex.mycharge.AppTestSupport.saveMarchAndFebruaryCharges;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;

/**
 * AsyncTask work runs inline and every test starts and ends on a fresh install with the same
 * seeded charges.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryDialogTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        freshInstall();
        saveMarchAndFebruaryCharges();
    }

    @After
    public void tearDown() {
        freshInstall();
    }

    /**
     * Builds each row from the adapter with no recycled view, so rows are read whether or not the
     * list was laid out; a repeated name keeps its last delta.
     */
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
        // Items are matched by their toString text; a name with no match is skipped without
        // failing.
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
        idleFor(1000);
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        idleFor(1000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's date directly, then confirms it as the user would.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
    }

    @Test
    public void ownerDialogShowsEachOwnersNetChange() {
        MainActivity activity = startMainActivity();
        Fragment explore = openExplore(activity);

        explore.getView().findViewById(R.id.btn_all).performClick();
        idleFor(1000);

        // Wallet: +100 -30 -12.5, and pays 50 to Bank; Bank: -20 +50
        Map<String, String> rows = ownerRows(ShadowDialog.getLatestDialog());
        assertEquals(2, rows.size());
        // Wallet's +7.5 is +100 -30 -12.5 -50; Bank's +30 is -20 +50.
        assertEquals("+7.5", rows.get("Wallet"));
        assertEquals("+30", rows.get("Bank"));

        // the header's month (March, the top day) narrows it to that month
        explore.getView().findViewById(R.id.btn_month).performClick();
        idleFor(1000);
        Dialog month = ShadowDialog.getLatestDialog();
        // The title reads the month of the top day, with a trailing space.
        assertEquals("March 2025 ", shadowOf(month).getTitle().toString());
        rows = ownerRows(month);
        // In March only, Wallet has +100 -30 = +70 and Bank has -20.
        assertEquals("+70", rows.get("Wallet"));
        assertEquals("-20", rows.get("Bank"));
    }

    @Test
    public void anAmountOfZeroIsNoBound() {
        MainActivity activity = startMainActivity();
        Fragment explore = openExplore(activity);
        AlertDialog query = openQuery(explore);
        ((EditText) query.findViewById(R.id.edit_num1)).setText("0");
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);

        // no bound at all: every charge is still listed
        assertEquals("All: +37.5", ((TextView) explore.getView().findViewById(R.id.txt_total_sum)).getText().toString());
    }

    @Test
    public void queryDialogBuildsTheFilterFromEveryField() {
        MainActivity activity = startMainActivity();
        Fragment explore = openExplore(activity);
        AlertDialog query = openQuery(explore);

        TextView owners = (TextView) query.findViewById(R.id.spin_owner);
        owners.performClick();
        idleFor(1000);
        pick("Wallet");
        assertEquals("Wallet", owners.getText().toString());
        TextView kinds = (TextView) query.findViewById(R.id.spin_kind);
        kinds.performClick();
        idleFor(1000);
        pick("Food");
        assertEquals("Food", kinds.getText().toString());

        ((EditText) query.findViewById(R.id.edit_num1)).setText("50");
        ((EditText) query.findViewById(R.id.edit_num2)).setText("10");
        // The start date is later than the end date and the first amount is larger than the
        // second, yet the filter bar below shows February 1 to March 31 and 10 to 50, so the
        // bounds are put in order.
        pickDate(query.findViewById(R.id.spin_date1), 2025, Calendar.MARCH, 31);
        pickDate(query.findViewById(R.id.spin_date2), 2025, Calendar.FEBRUARY, 1);

        // a query separator in the comment is flagged, and the flag goes once it is gone
        EditText comment = (EditText) query.findViewById(R.id.edit_comment);
        // The @ is flagged as an error on the comment field.
        comment.setText("lunch@work");
        assertNotNull(comment.getError());
        comment.setText("lunch");
        assertNull(comment.getError());

        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);

        TextView express = (TextView) explore.getView().findViewById(R.id.express);
        assertEquals(View.VISIBLE, express.getVisibility());
        assertEquals("Owners: Wallet; Categories: Food; Dates: February 1, 2025 to March 31, 2025; "
                + "Comments: lunch; Amounts: 10 to 50", express.getText().toString());
        // only Wallet's Food lunch of 30 on 5 Mar matches
        assertEquals("All: -30", ((TextView) explore.getView().findViewById(R.id.txt_total_sum)).getText().toString());
    }

    @Test
    public void queryDialogRecreatedByARotationStillSearches() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openQuery(openExplore(controller.get()));
        // Recreating the activity rebuilds its fragments, so both the explore fragment and the
        // query dialog are fetched again afterwards.
        controller.recreate();
        Fragment explore = mainFragment(controller.get());
        AlertDialog query = (AlertDialog) find(controller.get().getSupportFragmentManager(), QueryDialog.class).getDialog();
        ((EditText) query.findViewById(R.id.edit_comment)).setText("dinner");
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);

        // The restored dialog still filters the new explore fragment: only February's dinner and
        // transfer remain, -12.5.
        assertEquals("All: -12.5", ((TextView) explore.getView().findViewById(R.id.txt_total_sum)).getText().toString());
    }
}
