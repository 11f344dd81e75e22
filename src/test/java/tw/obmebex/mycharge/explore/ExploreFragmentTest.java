/*
 * Robolectric tests that drive the explore screen over a fixed set of March and February charges
 * and check its list, totals, header and navigation. Each test starts the main activity, opens the
 * explore fragment and reads its TransactionAdapter, whose flat items list holds DateGroup,
 * ChargeGroup and ChargeKindGroup rows in display order. The helpers scroll a row into view before
 * reading it, because the layout manager only returns laid-out views. Rows are tapped through raw
 * touch events or clicks. After each action the looper is run for a second so reloads and dialogs
 * settle before the asserts.
 */
package tw.obmebex.mycharge.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.WALLET;
import static tw.obmebex.mycharge.AppTestSupport.day;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idleFor;
import static tw.obmebex.mycharge.AppTestSupport.longDate;
import static tw.obmebex.mycharge.AppTestSupport.mainFragment;
import static tw.obmebex.mycharge.AppTestSupport.openExplore;
import static tw.obmebex.mycharge.AppTestSupport.openQuery;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveMarchAndFebruaryCharges;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;
import static tw.obmebex.mycharge.AppTestSupport.text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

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
import java.util.HashSet;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.ui.AccountFragment;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.feedback.ExploreFilter;

/**
 * Setup and teardown both reset to a fresh install, so every test sees the same five seeded
 * charges whatever the previous test changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    private Context context;
    /**
     * The first two charges returned by the seeding helper, kept so tests can open their editors
     * by id.
     */
    private Charge lunch, salary;

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread, so loads finish before the next
        // statement rather than on another executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        freshInstall();
        // The seeded charges make March 5 total +50 and February 5 total -12.5, which the totals
        // below add up from.
        Charge[] charges = saveMarchAndFebruaryCharges();
        lunch = charges[0];
        salary = charges[1];
    }

    @After
    public void tearDown() {
        freshInstall();
    }

    /**
     * Returns null for a position that is not laid out on screen, which is why callers scroll to
     * it first.
     */
    private static View row(ExploreFragment fragment, int position) {
        return fragment.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** Scrolls the list until the given row is at the top, as the user's swipe does. */
    private static void scrollTo(ExploreFragment fragment, int position) {
        ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Runs the looper so the scroll's layout pass happens and the header can follow the new
        // top row.
        idleFor(1000);
    }

    /**
     * Counts items by exact runtime type; subclasses of the given type would count too, since
     * isInstance is used.
     */
    private static int count(TransactionAdapter adapter, Class<?> type) {
        int n = 0;
        for (Object item : adapter.items) {
            n += type.isInstance(item) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listsChargesByDayOwnerAndKindWithSignedTotals() {
        MainActivity activity = startMainActivity();
        ExploreFragment fragment = openExplore(activity);
        TransactionAdapter adapter = fragment.adapter;

        // 2 days; 5 Mar: Wallet (Food, Salary), Bank (Food); 5 Feb: Wallet (Food, transfer), Bank (transfer)
        assertEquals(12, adapter.getGroupCount());
        // 12 groups split as 2 days, 4 owners under them and 6 kinds under those, checked type by
        // type.
        assertEquals(2, count(adapter, DateGroup.class));
        assertEquals(4, count(adapter, ChargeGroup.class));
        assertEquals(6, count(adapter, ChargeKindGroup.class));
        assertTrue(adapter.items.get(0) instanceof DateGroup);
        // Root total 37.5 is March's +50 plus February's -12.5.
        assertEquals(0, new BigDecimal("37.5").compareTo(adapter.getRoot().total));
        assertEquals(0, new BigDecimal("50").compareTo(adapter.findDay(2025, Calendar.MARCH, 5).total));
        assertEquals(0, new BigDecimal("-12.5").compareTo(adapter.findMonth(2025, Calendar.FEBRUARY).total));
        // each side of the transfer under its own owner: -50 paid by Wallet, +50 to Bank
        int sides = 0;
        for (ChargeGroup owner : adapter.findDay(2025, Calendar.FEBRUARY, 5).children) {
            for (ChargeKindGroup kind : owner.kinds) {
                // A kind id of -1 marks the transfer rows; each owner under February 5 must show
                // its own side of it.
                if (kind.kindId == -1) {
                    assertEquals(owner.kindId == WALLET ? "-50" : "50", kind.total.stripTrailingZeros().toPlainString());
                    sides++;
                }
            }
        }
        // Exactly two transfer rows prove the transfer is not merged under one owner.
        assertEquals(2, sides);
        // the top row shows the newest day with its total
        assertEquals("+50", ((TextView) row(fragment, 0).findViewById(R.id.total)).getText().toString());
        assertEquals("All: +37.5", text(fragment, R.id.txt_total_sum));

        // the header follows the day at the top of the list
        assertEquals("March 2025", text(fragment, R.id.txt_month));
        assertEquals("+50", text(fragment, R.id.txt_month_sum));
        assertEquals("+50", text(fragment, R.id.txt_date_sum));
    }

    @Test
    public void dayTotalFollowsTheTopDayWhenOnlyTheMonthChanges() {
        MainActivity activity = startMainActivity();
        ExploreFragment fragment = openExplore(activity);
        // The adapter index of the February 5 day group, used as the scroll target.
        int february = fragment.adapter.indexOf(fragment.adapter.findDay(2025, Calendar.FEBRUARY, 5));

        assertEquals("+50", text(fragment, R.id.txt_date_sum));
        // Scrolling puts February 5 on top; both dates fall on day 5, so only the month and year
        // differ.
        scrollTo(fragment, february);

        // 5 Mar then 5 Feb: same day of month, the day line must still change
        assertEquals("February 2025", text(fragment, R.id.txt_month));
        assertEquals("-12.5", text(fragment, R.id.txt_month_sum));
        assertEquals("-12.5", text(fragment, R.id.txt_date_sum));
    }

    /** Taps the kind row holding the charge, which opens it, then the charge, which opens its editor. */
    private static AlertDialog openEditor(ExploreFragment fragment, Charge charge) {
        // Stays -1 if no kind row holds the charge; the last matching kind row wins because each
        // match overwrites it.
        int group = -1;
        for (int i = 0; i < fragment.adapter.items.size(); i++) {
            Object item = fragment.adapter.items.get(i);
            // Non-kind items iterate over an empty list, so only ChargeKindGroup rows are
            // searched.
            for (Charge c : item instanceof ChargeKindGroup ? ((ChargeKindGroup) item).charges : new ArrayList<Charge>()) {
                group = c.getId() == charge.getId() ? i : group;
            }
        }
        // The item index is a group position; packing it and asking the expandable manager gives
        // the row's place in the flat list, which shifts as groups open.
        int flat = fragment.expandableManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(group));
        scrollTo(fragment, flat);
        View row = row(fragment, flat);
        // The row centre, where the touch down and up are sent through the RecyclerView so its
        // item touch handling sees a tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(1000);
        // Once the kind row opens, the row just below it is its first charge, and clicking that
        // opens the editor.
        row(fragment, flat + 1).performClick();
        idleFor(1000);
        // The editor is whichever dialog Robolectric saw shown last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listIsReloadedAfterAnEditOrADelete() {
        MainActivity activity = startMainActivity();
        ExploreFragment fragment = openExplore(activity);

        // Editing lunch to 45 makes March 5 -45 from Wallet's Food plus -20 from Bank.
        AlertDialog editor = openEditor(fragment, lunch);
        ((EditText) editor.findViewById(R.id.edit_total)).setText("45");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
        // the removal button of the editor
        openEditor(fragment, salary).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(1000);

        TransactionAdapter adapter = fragment.adapter;
        assertEquals(4, adapter.getTransactions().size());
        // -65 is -45 plus -20; with February's -12.5 the overall total becomes -77.5.
        assertEquals(0, new BigDecimal("-65").compareTo(adapter.findDay(2025, Calendar.MARCH, 5).total));
        assertEquals("All: -77.5", text(fragment, R.id.txt_total_sum));
    }

    @Test
    public void tappingADayHandsItBackToTheHomeScreen() {
        MainActivity activity = startMainActivity();
        ExploreFragment fragment = openExplore(activity);
        int february = fragment.adapter.indexOf(fragment.adapter.findDay(2025, Calendar.FEBRUARY, 5));

        scrollTo(fragment, february);
        // Clicking a day row switches the main fragment to the home screen with that day picked.
        row(fragment, february).performClick();

        Fragment home = mainFragment(activity);
        assertTrue(home instanceof AccountFragment);
        // The home screen's date label must read the clicked day in the long date format.
        String expected = longDate(day(2025, Calendar.FEBRUARY, 5));
        assertEquals(expected, ((TextView) home.getView().findViewById(R.id.date_pick)).getText().toString());
    }

    @Test
    public void searchThatDropsTheTopDayShowsTheDaysLeft() {
        MainActivity activity = startMainActivity();
        ExploreFragment fragment = openExplore(activity);
        AlertDialog query = openQuery(fragment);
        // only 5 Feb, not the top day 5 Mar, has a dinner
        ((EditText) query.findViewById(R.id.edit_comment)).setText("dinner");
        // Confirming the query reloads the list with only the matching charges, so the former top
        // day disappears.
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);

        // Only February's -12.5 is left, and the header moves to the remaining day instead of
        // keeping March.
        assertEquals("All: -12.5", text(fragment, R.id.txt_total_sum));
        assertEquals("February 2025", text(fragment, R.id.txt_month));
    }

    @Test
    public void overBudgetNotificationOpensExploreWithItsFilterAndTheFilterBarClearsIt() {
        // A February 1 to 28 filter string, as a notification would carry it.
        String filter = ExploreFilter.build(null, null, -1, -1,
                day(2025, Calendar.FEBRUARY, 1), day(2025, Calendar.FEBRUARY, 28), "");
        // The activity is built from an intent holding the filter, so the explore fragment is the
        // first main fragment without any drawer navigation.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(context, filter)).setup().get();
        ExploreFragment fragment = (ExploreFragment) mainFragment(activity);

        TextView express = (TextView) fragment.getView().findViewById(R.id.express);
        assertEquals(View.VISIBLE, express.getVisibility());
        assertEquals("Dates: February 1, 2025 to February 28, 2025", express.getText().toString());
        // Two February charges match: the dinner and the transfer.
        assertEquals(2, fragment.adapter.getTransactions().size());
        assertEquals("All: -12.5", text(fragment, R.id.txt_total_sum));

        // Tapping the filter bar drops the filter, hides the bar and reloads all five charges.
        express.performClick();
        idleFor(1000);
        assertEquals(View.GONE, express.getVisibility());
        assertEquals(5, fragment.adapter.getTransactions().size());
        assertEquals("All: +37.5", text(fragment, R.id.txt_total_sum));
    }

    @Test
    public void kindAndChargeRowsKeepTheirOwnKindsColour() {
        MainActivity activity = startMainActivity();
        ExploreFragment fragment = openExplore(activity);
        // 5 Mar, Wallet: a Food and a Salary row, each opened to show its charge
        int wallet = -1;
        for (ChargeGroup owner : fragment.adapter.findDay(2025, Calendar.MARCH, 5).children) {
            wallet = owner.kindId == WALLET ? fragment.adapter.indexOf(owner) : wallet;
        }
        // Group positions match item indices, so these calls open the two kind rows following the
        // owner.
        fragment.expandableManager.expandGroup(wallet + 1);
        fragment.expandableManager.expandGroup(wallet + 2);
        scrollTo(fragment, wallet);

        // Constant states of each kind row's label background; equal states would mean one
        // drawable shared between rows.
        List<Drawable.ConstantState> labels = new ArrayList<>();
        int charges = 0;
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = fragment.recyclerView.getChildViewHolder(fragment.recyclerView.getChildAt(i));
            if (holder instanceof ChargeKindGroupHolder) {
                labels.add(((View) holder.itemView.findViewById(R.id.name).getParent()).getBackground().getConstantState());
            } else if (holder instanceof ChargeItemHolder) {
                ChargeItemHolder row = (ChargeItemHolder) holder;
                // The charge behind a visible child row, found from the holder's group and child
                // positions.
                Charge charge = ((ChargeKindGroup) fragment.adapter.items.get(row.groupPosition)).charges.get(row.childPosition);
                // Expected colour is parsed from the colour code of the category looked up by the
                // charge's owner id.
                int colour = Color.parseColor(repository().getCategory(charge.getOwnerId()).getColorCode());
                ImageView icon = (ImageView) row.itemView.findViewById(R.id.name);
                assertEquals(colour, ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
                charges++;
            }
        }
        // Two charge rows are visible, one under each opened kind row.
        assertEquals(2, charges);
        // each kind row's label border is its own, not one shared by every row
        assertEquals(2, new HashSet<>(labels).size());
    }
}
