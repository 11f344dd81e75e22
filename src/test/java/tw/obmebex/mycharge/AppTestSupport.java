/*
 * Shared helpers for the app's Robolectric tests. They reset the app's process-wide static state
 * between tests, start MainActivity and drive its fragments and dialogs as a user would, and write
 * charges, transfers, accounts and reminders straight into the ChargeRepository. Tests call
 * freshInstall before and after each test, then startMainActivity, then the look-up helpers. The
 * UI helpers pump the main looper with idle or idleFor after each action, because Robolectric runs
 * posted work only when asked. Dates are built with Calendar in the default time zone.
 */
package tw.obmebex.mycharge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import tw.obmebex.mycharge.account.ui.AccountPageFragment;
import tw.obmebex.mycharge.account.ui.DatePagerAdapter;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DailyAlarm;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.explore.ExploreFragment;
import tw.obmebex.mycharge.widget.ChargeWidgetUpdater;
import tw.obmebex.mycharge.widget.CwKeyReceiver;

/** Set-up and look-up helpers shared by the app's Robolectric tests. */
public final class AppTestSupport {

    /** The built-in kinds and owner of a fresh install. */
    public static final short FOOD = 1, SALARY = 2, WALLET = 1;

    /**
     * There are no instances; every member is static.
     */
    private AppTestSupport() {
    }

    /**
     * Back to a fresh install. The app keeps its (one, process-wide) application context in static
     * fields, and Robolectric gives each test a new one: release and close the database, then clear
     * DatabaseManager, AnalyticsTracker, the widget's updater and calculators, and the roots
     * FileProvider read (the first test's cache dir), so this test's application opens its own
     * fresh database with the built-in kinds and owner.
     */
    public static void freshInstall() {
        // Release comes first, then close, both through the instances the previous test left
        // behind; the static fields holding them are cleared below.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).release();
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        try {
            clearStatic(DatabaseManager.class, "instance");
            clearStatic(AnalyticsTracker.class, "instance");
            clearStatic(ChargeWidgetUpdater.class, "instance");
            clearStatic(CwKeyReceiver.class, "calculators");
            clearStatic(FileProvider.class, "sCache");
        } catch (ReflectiveOperationException e) {
            // A renamed or absent field makes getDeclaredField throw, and wrapping that in
            // AssertionError fails the calling test at once instead of leaving stale state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Clears one private static field by reflection. A SparseArray or Map is emptied in place, so
     * a final field never has to be reassigned; any other value, null included, is set to null.
     */
    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof SparseArray) ((SparseArray<?>) value).clear();
        else if (value instanceof Map) ((Map<?, ?>) value).clear();
        else field.set(null, null);
    }

    public static ChargeRepository repository() {
        return DataManager.getInstance(RuntimeEnvironment.getApplication()).getRepository();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs everything already due on the main looper without moving its clock, so delayed
        // messages stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (delayed layout, animations). */
    public static void idleFor(long millis) {
        // Moves the looper clock forward by millis and runs every message that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app's main screen, as the launcher does. */
    public static MainActivity startMainActivity() {
        // setup drives create, start, post-create, resume and visible; idle then runs the work
        // those callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Turns the screen: the system re-creates the activity; returns the new one. */
    public static FragmentActivity turn(FragmentActivity activity) {
        // recreate replaces the instance, so the reference passed in goes stale. The new activity
        // is the one in the RESUMED stage, and taking the first one assumes exactly one activity
        // is resumed.
        activity.recreate();
        idle();
        return (FragmentActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    /** The screen in the main frame, after a second that lets the window lay out its views. */
    public static Fragment mainFragment(FragmentActivity activity) {
        idleFor(1000);
        // Returns whatever fragment currently fills the main frame, so callers cast it to the
        // screen they expect.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The explore screen, opened from the home screen's floating search button. */
    public static ExploreFragment openExplore(MainActivity activity) {
        mainFragment(activity).getView().findViewById(R.id.float_btn_search).performClick();
        // The fragment is looked up again after the click, because the tap puts the explore screen
        // into the main frame.
        return (ExploreFragment) mainFragment(activity);
    }

    /** The explore screen's query dialog, opened with its search button. */
    public static AlertDialog openQuery(Fragment explore) {
        explore.getView().findViewById(R.id.btn_search).performClick();
        idleFor(1000);
        // getLatestDialog returns the most recently shown dialog, so nothing else may open a
        // dialog between the click and this call.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a drawer item, as the user does. */
    public static void openDrawerItem(FragmentActivity activity, int item) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        // performIdentifierAction returns false when no item with that id is performed, and that
        // fails the test here.
        assertTrue(navigation.getMenu().performIdentifierAction(item, 0));
        idle();
    }

    /** The newest added fragment of a type, anywhere (dialogs, pages, pickers), or null. */
    public static <T> T find(FragmentManager manager, Class<T> type) {
        // Walks the fragments in order and recurses into each one's child manager; a later match,
        // nested ones included, overwrites an earlier one, so the last match in the walk wins.
        // Null and no-longer-added entries are skipped, so a dismissed dialog is not returned.
        T found = null;
        for (Fragment f : manager.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) found = type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) found = inner;
        }
        return found;
    }

    /** The newest shown fragment of a type, which must be there. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle();
        // idle comes first so that pending fragment transactions are committed before the search.
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " is not shown", found);
        return found;
    }

    /** The text of a TextView of a fragment. */
    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The home screen's page of the day it shows. */
    public static AccountPageFragment currentPage(FragmentActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager's current position is passed to the adapter's getFragment to reach the page on
        // screen.
        return (AccountPageFragment) ((DatePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    /** Presses a button of an AlertDialog fragment. */
    public static void button(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        // Click handlers and dismissals post their work, and idle lets it run before the test
        // inspects the result.
        idle();
    }

    /** Taps row `which` of a list dialog (android.app.AlertDialog). */
    public static void choose(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /** The TextInputLayout around a field, where its error is shown. */
    public static TextInputLayout layoutOf(View field) {
        // Climbs the view parents until it reaches a TextInputLayout; a field that is not inside
        // one ends in an exception once the climb passes the view root.
        View v = field;
        while (!(v instanceof TextInputLayout)) v = (View) v.getParent();
        return (TextInputLayout) v;
    }

    /** A charge as the app stores it: the owner id is its kind, the kind id its account. */
    public static Charge charge(int kind, int account, String amount, Date date, String note) {
        Charge charge = Charge.create();
        // Keep this crossing: tests read getOwnerId as the kind, for example AccountFragmentTest
        // compares a charge's owner id with its KindGroup's kindId.
        charge.setOwnerId((short) kind);
        charge.setKindId((short) account);
        charge.setAmount(new BigDecimal(amount));
        charge.setDate(date);
        charge.setNote(note);
        return charge;
    }

    /**
     * Builds a charge as charge does, stores it, and returns the object that was stored so tests
     * can compare ids with it.
     */
    public static Charge saveCharge(int kind, int account, String amount, Date date, String note) {
        Charge charge = charge(kind, account, amount, date, note);
        // saveEntry must report success; a false return fails the test instead of leaving a
        // fixture missing.
        assertTrue(repository().saveEntry(charge));
        return charge;
    }

    public static TransferCharge saveTransfer(int from, int to, String amount, Date date, String note) {
        TransferCharge transfer = TransferCharge.createTransfer();
        // The from account goes into the kind id and the to account into the transfer owner id,
        // the same crossing as for plain charges.
        transfer.setKindId((short) from);
        transfer.setTransferOwnerId((short) to);
        transfer.setAmount(new BigDecimal(amount));
        transfer.setDate(date);
        transfer.setNote(note);
        assertTrue(repository().saveEntry(transfer));
        return transfer;
    }

    /**
     * The charges the explore screen and its dialogs are tested on. 5 Mar: Wallet -30 Food and
     * +100 Salary, Bank -20 Food; 5 Feb: Wallet -12.5 Food, and 50 from Wallet to Bank.
     */
    public static Charge[] saveMarchAndFebruaryCharges() {
        // The extra account is created first so that its id is known before the charges that use
        // it are saved.
        short bank = addOwner("Bank").getId();
        return new Charge[] {
                saveCharge(FOOD, WALLET, "30", day(2025, Calendar.MARCH, 5), "Lunch at work"),
                saveCharge(SALARY, WALLET, "100", day(2025, Calendar.MARCH, 5), "lunch money"),
                saveCharge(FOOD, bank, "20", day(2025, Calendar.MARCH, 5), "lunch"),
                saveCharge(FOOD, WALLET, "12.50", day(2025, Calendar.FEBRUARY, 5), "dinner"),
                saveTransfer(WALLET, bank, "50", day(2025, Calendar.FEBRUARY, 5), null)};
    }

    public static ChargeOwner addOwner(String name, short... kindIds) {
        ChargeOwner owner = ChargeOwner.createEmpty();
        owner.setName(name);
        // When no kind ids are passed, the kinds stay as createEmpty set them.
        if (kindIds.length > 0) owner.setKindIds(kindIds);
        assertTrue(repository().insertAccount(owner));
        return owner;
    }

    /** The stored kind of that name, or null. */
    public static ChargeKind storedKind(String name) {
        // A linear search by exact, case-sensitive name; if names repeat, the first match wins.
        for (ChargeKind kind : repository().getCategories()) {
            if (kind.getName().equals(name)) return kind;
        }
        return null;
    }

    /** The stored owner of that name, or null. */
    public static ChargeOwner storedOwner(String name) {
        for (ChargeOwner owner : repository().getAccounts()) {
            if (owner.getName().equals(name)) return owner;
        }
        return null;
    }

    /** A date as the app shows it (long format). */
    public static String longDate(Date date) {
        // Depends on the default locale and time zone, so expected and shown text agree only when
        // the screen also formats with the defaults.
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(date);
    }

    /** The alarms the app has set. */
    public static ShadowAlarmManager alarms() {
        // The shadow lets tests read the alarms that were scheduled on the application's
        // AlarmManager.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Midnight of a day of a year (month as Calendar counts it). */
    public static Date day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear sets every field to zero, so hours, minutes and milliseconds are all 0 and two
        // calls for the same day give equal Dates.
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    /** The day that many days from today, at the given hour (0 = midnight). */
    public static Date day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        // add rolls over months and years: -1 on the first of a month gives the last day of the
        // month before.
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** An hour that is some way off from now, so that no trigger time falls in the current minute. */
    public static int laterHour() {
        // Two hours ahead, wrapping past midnight: at hour 23 this gives 1, and at hour 22 it
        // gives 0.
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
    }

    /** A daily reminder as the reminder editor builds it: Food from the Wallet, noted with its title. */
    public static TimeToChargeMission reminder(String title, Date due, int mode, String amount) {
        TimeToChargeMission mission = TimeToChargeMission.create();
        mission.setTitle(title);
        DailyAlarm daily = DailyAlarm.createDaily();
        daily.setDayAndHour(1, laterHour());
        mission.setSchedule(daily);
        mission.setDueDate(due);
        mission.setRepeatMode(mode);
        mission.setCharge(charge(FOOD, WALLET, amount, null, title));
        return mission;
    }
}
