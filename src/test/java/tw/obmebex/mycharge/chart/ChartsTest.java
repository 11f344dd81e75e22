/*
 * Drives the charts screen end to end under Robolectric. Setup saves entries on both sides of a
 * year change, and each test opens the explore screen's chart button, picks a chart type in the
 * chooser dialog, then reads the line, bar or pie chart's data back as sorted strings. Views are
 * switched through the same dialogs, menu, checkbox and spinner a user would touch, with idleFor
 * after every step. The helpers sets and marker turn chart data and marker text into plain
 * strings, so assertions depend neither on data set order nor on float formatting.
 */
package tw.obmebex.mycharge.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.FOOD;
import static tw.obmebex.mycharge.AppTestSupport.SALARY;
import static tw.obmebex.mycharge.AppTestSupport.WALLET;
import static tw.obmebex.mycharge.AppTestSupport.day;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idleFor;
import static tw.obmebex.mycharge.AppTestSupport.mainFragment;
import static tw.obmebex.mycharge.AppTestSupport.openExplore;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.saveTransfer;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.chart2.BarChartFragment;
import tw.obmebex.mycharge.data.ChargeRepository;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Positions of the chart types in the chooser dialog, passed through openChart to choose.
     */
    private static final int LINE = 0, BAR = 1, PIE = 2;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so whatever the app starts that way
        // has finished before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        freshInstall();
        ChargeRepository repository = repository();

        // The built-in wallet is saved again with a balance of 200. insertAccount with an existing
        // id updates that owner, and the owner chart's 170 start (200 - 30) depends on it.
        ChargeOwner wallet = repository.getAccount(WALLET);
        wallet.setBalance(new BigDecimal("200"));
        assertTrue(repository.insertAccount(wallet));
        ChargeOwner bank = ChargeOwner.createEmpty();
        bank.setName("Bank");
        bank.setBalance(new BigDecimal("1000"));
        assertTrue(repository.insertAccount(bank));
        // across a year change: 20 Dec (week 51), 30 Dec (week 1 of the new year), 7 Jan (week 2)
        saveCharge(FOOD, WALLET, "30", day(2024, Calendar.DECEMBER, 20), null);
        // Salary 100 and the 50 transfer share 30 Dec, so day index 10 carries both in the
        // by-owner series.
        saveCharge(SALARY, WALLET, "100", day(2024, Calendar.DECEMBER, 30), null);
        saveTransfer(WALLET, bank.getId(), "50", day(2024, Calendar.DECEMBER, 30), null);
        saveCharge(FOOD, bank.getId(), "20", day(2025, Calendar.JANUARY, 7), null);
    }

    @After
    public void tearDown() {
        freshInstall();
    }

    /**
     * Clicks the given row of the newest AlertDialog's list and then idles. The chooser opened by
     * the previous step must be the latest dialog.
     */
    private static void choose(int item) {
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, item, item);
        idleFor(1000);
    }

    /** Home screen, its search button, then the explore screen's chart button and a chart type. */
    private static Fragment openChart(MainActivity activity, int type) {
        openExplore(activity).getView().findViewById(R.id.btn_chart).performClick();
        idleFor(1000);
        choose(type);
        return mainFragment(activity);
    }

    /** Each data set as "label: x=value ...", stacks as arrays, sorted by label. */
    private static List<String> sets(ChartData<?> data) {
        List<String> out = new ArrayList<>();
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            StringBuilder b = new StringBuilder(set.getLabel()).append(':');
            for (Entry e : set.getYVals()) {
                b.append(' ').append(e.getXIndex()).append('=');
                // A BarEntry with a non-null value array is a stacked bar and prints as, for
                // example, [-53.6, 0.0]. Any other entry prints its single float, such as -30.0.
                boolean stacked = e instanceof BarEntry && ((BarEntry) e).getVals() != null;
                b.append(stacked ? Arrays.toString(((BarEntry) e).getVals()) : String.valueOf(e.getVal()));
            }
            out.add(b.toString());
        }
        // Sorting makes the assertions independent of the order in which the app adds its data
        // sets.
        Collections.sort(out);
        return out;
    }

    /** The text of the chart's marker for the entry at x of the labelled set, stack part `stack`. */
    private static String marker(BarChart chart, String label, int x, int stack) {
        // Every set with that label refreshes the marker and the last match wins. With no match,
        // the text from the previous refresh is returned unchanged.
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            DataSet<? extends Entry> set = chart.getData().getDataSetByIndex(i);
            if (label.equals(set.getLabel())) {
                // The stack argument is -1 for a grouped bar and the part's position for a stacked
                // one.
                chart.getMarkerView().refreshContent(set.getEntryForXIndex(x), new Highlight(x, i, stack));
            }
        }
        return ((TextView) chart.getMarkerView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void pieChartHasOneSlicePerKind() {
        MainActivity activity = startMainActivity();
        PieChartFragment fragment = (PieChartFragment) openChart(activity, PIE);

        PieData data = ((PieChart) fragment.getView().findViewById(R.id.chart)).getData();
        // Food 30 + 20, Salary 100; the transfer is no kind
        assertEquals(2, data.getXValCount());
        for (Entry slice : data.getDataSet().getYVals()) {
            String kind = data.getXVals().get(slice.getXIndex());
            // Food collects 30 + 20 from both owners, so its slice is 50. The only other slice is
            // Salary at 100.
            assertEquals(kind, "Food".equals(kind) ? 50f : 100f, slice.getVal(), 0f);
        }
        assertEquals(14f, data.getDataSet().getValueTextSize(), 0f);
    }

    @Test
    public void lineChartByKindThenByOwnerBalances() {
        MainActivity activity = startMainActivity();
        // Traced by kind: Food runs -30, then -50 after the 20 on 7 Jan (day 18). Total is -30,
        // then -30 + 100 = 70 on day 10, then 70 - 20 = 50.
        LineChartFragment fragment = (LineChartFragment) openChart(activity, LINE);

        // by kind, running sums on the days with charges (x: days from 20 Dec)
        assertEquals(Arrays.asList("Food: 0=-30.0 18=-50.0", "Salary: 10=100.0", "Total: 0=-30.0 10=70.0 18=50.0"),
                sets(fragment.chart.getData()));

        shadowOf(activity).clickMenuItem(R.id.menu_view);
        idleFor(1000);
        // Item 1 of the view chooser is the by-owner view. Traced: Wallet 200 - 30 = 170 on day 0,
        // then + 100 - 50 = 220 on day 10, with no point after that. Bank goes 1000, + 50 = 1050,
        // then - 20 = 1030. Total is the sum of the two owners.
        choose(1);

        // by owner: balances 200 and 1000 to start with, the transfer moves 50 from Wallet to Bank
        assertEquals(Arrays.asList("Bank: 0=1000.0 10=1050.0 18=1030.0", "Total: 0=1170.0 10=1270.0 18=1250.0",
                "Wallet: 0=170.0 10=220.0"), sets(fragment.chart.getData()));
    }

    @Test
    public void barChartByWeekDayAndMonthGroupedOrStacked() {
        // a decimal amount: Food on 20 Dec is -53.6
        saveCharge(FOOD, WALLET, "23.6", day(2024, Calendar.DECEMBER, 20), null);
        MainActivity activity = startMainActivity();
        BarChartFragment fragment = (BarChartFragment) openChart(activity, BAR);
        BarChart chart = (BarChart) fragment.getView().findViewById(R.id.chart);
        CheckBox stacked = (CheckBox) fragment.getView().findViewById(R.id.check_bind);
        Spinner period = (Spinner) fragment.getView().findViewById(R.id.spin_period);

        // 18 days of charges: by week; 20 Dec, 27 Dec, 30 Dec (week 1 of 2025), 7 Jan
        assertEquals(1, period.getSelectedItemPosition());
        // Four weekly x values, including the empty week of 27 Dec. Food's 30 + 23.6 in the first
        // week gives -53.6.
        assertEquals(4, chart.getData().getXValCount());
        assertEquals(Arrays.asList("Food: 0=-53.6 3=-20.0", "Salary: 2=100.0"), sets(chart.getData()));
        // the markers print the amount as it was written, not the float's binary expansion
        assertEquals("Food: -53.6", marker(chart, "Food", 0, -1));

        stacked.performClick();
        idleFor(1000);
        // Stacked, one unlabelled set holds [Food, Salary] per week, with 0.0 where a kind has
        // nothing.
        assertEquals(Arrays.asList(": 0=[-53.6, 0.0] 2=[0.0, 100.0] 3=[-20.0, 0.0]"), sets(chart.getData()));
        // Stack part 0 of week 0 is -53.6 out of a stack total of -53.6 + 0.0, hence 100.00%.
        assertEquals("Food: -53.6 of -53.6 (100.00%)", marker(chart, "", 0, 0));

        period.setSelection(2);
        idleFor(1000);
        // Spinner position 2 groups by month: December holds Food -53.6 and Salary 100, January
        // holds Food -20.
        assertEquals(Arrays.asList("2024/12", "2025/01"), chart.getData().getXVals());
        assertEquals(Arrays.asList(": 0=[-53.6, 100.0] 1=[-20.0, 0.0]"), sets(chart.getData()));

        period.setSelection(0);
        idleFor(1000);
        stacked.performClick();
        idleFor(1000);
        // Position 0 is by day and the second click unstacks. 30 Dec lands at index 10 and 7 Jan
        // at 18.
        assertEquals(20, chart.getData().getXValCount());
        assertEquals(Arrays.asList("Food: 0=-53.6 18=-20.0", "Salary: 10=100.0"), sets(chart.getData()));

        // the menu switches to the owner chart: spent and received per owner and week
        shadowOf(activity).clickMenuItem(R.id.menu_view);
        idleFor(1000);
        choose(1);
        // The chart view is looked up again after the switch. Each owner bar stacks [spent,
        // received]: Wallet's week 2 has 50 transferred out and 100 salary in, and Bank's week 2
        // has the 50 in.
        chart = (BarChart) fragment.getView().findViewById(R.id.chart);
        assertEquals(Arrays.asList("Bank: 2=[0.0, 50.0] 3=[-20.0, 0.0]", "Wallet: 0=[-53.6, 0.0] 2=[-50.0, 100.0]"),
                sets(chart.getData()));
    }
}
