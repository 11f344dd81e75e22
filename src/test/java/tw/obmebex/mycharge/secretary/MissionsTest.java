package tw.obmebex.mycharge.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mobeta.android.dslv.DragSortListView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.DateRangePeriod;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.MonthDuration;
import tw.obmebex.mycharge.charge.OneTimeAlarm;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.RecentDaysPeriod;
import tw.obmebex.mycharge.charge.RecentMonthsPeriod;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.charge.editor.DoOnceTimeFragment;
import tw.obmebex.mycharge.charge.editor.MissionListFragment;
import tw.obmebex.mycharge.charge.editor.TimeChargeEditDialog;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.data.ScheduleManager;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;
import tw.obmebex.mycharge.ning.c.ChoiceDialogBuilder;
import tw.obmebex.mycharge.overcharge.ui.DateRangePickerFragment;
import tw.obmebex.mycharge.overcharge.ui.EditMissionFragment;
import tw.obmebex.mycharge.overcharge.ui.OverchargeListFragment;
import tw.obmebex.mycharge.overcharge.ui.RecentCountPickerFragment;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    private MainActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void openMissions() throws Exception {
        // DatabaseManager and AnalyticsTracker keep the first test's context in a static field
        // (the tracker hands it to DataManager, which then drops this test's observers); this
        // test's application opens its own fresh database.
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        for (Class<?> holder : new Class<?>[] {DatabaseManager.class, AnalyticsTracker.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        assertTrue(navigation.getMenu().performIdentifierAction(R.id.main_drawer_item_secretary, 0));
        idle();
    }

    @After
    public void closeDatabase() {
        DataManager.getInstance(activity).release();
        DatabaseManager.getInstance(activity).close();
    }

    private ChargeRepository repository() {
        return DataManager.getInstance(activity).getRepository();
    }

    private ScheduleManager missions() {
        return DataManager.getInstance(activity).getMissionManager();
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) found = type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) found = inner;
        }
        return found;
    }

    /** The newest shown fragment of a type, anywhere (dialogs, pages, pickers). */
    private <T extends Fragment> T shown(Class<T> type) {
        idle();
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " is not shown", found);
        return found;
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** Taps row `which` of a list dialog. */
    private static void choose(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /** Ticks rows of the newest multi-choice AlertDialog, then OK. */
    private static void tick(int... rows) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int row : rows) dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Turns a wheel as a user does: the value changes and the picker reports it. */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static Date day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    private Charge charge(String amount, int kind, ChargeOwner owner, String note) {
        Charge c = Charge.create();
        c.setAmount(new BigDecimal(amount));
        c.setOwnerId((short) kind); // the kind (category), as the app stores it
        c.setKindId(owner.getId()); // the account
        c.setNote(note);
        c.setDate(new Date());
        assertTrue(repository().saveEntry(c));
        return c;
    }

    private ChargeOwner addOwner(String name) {
        ChargeOwner owner = ChargeOwner.createEmpty();
        owner.setName(name);
        assertTrue(repository().insertAccount(owner));
        return owner;
    }

    private List<Mission> stored() {
        return missions().getSchedules();
    }

    private static String tabText(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getText().toString();
    }

    @Test
    public void tabsFollowTheMissionKindsAndBuildButtonOpensEachEditor() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab);
        assertEquals(1, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fgm_secretary_tab_none), tabText(tabs, 0));

        click(activity.findViewById(R.id.btn_build));
        choose(shown(ChoiceDialogBuilder.class), 1);
        TimeChargeEditDialog reminder = shown(TimeChargeEditDialog.class);
        assertEquals(activity.getString(R.string.kit_cancel), text(reminder, R.id.btn_negative));
        click(view(reminder, R.id.btn_negative));
        click(activity.findViewById(R.id.btn_build));
        choose(shown(ChoiceDialogBuilder.class), 0);
        EditMissionFragment budget = shown(EditMissionFragment.class);
        click(view(budget, R.id.btn_negative));
        assertTrue(stored().isEmpty());

        // a tab per kind that has a mission, budget alerts first, rebuilt on every change
        TimeToChargeMission rent = TimeToChargeMission.create();
        rent.setTitle("Rent");
        rent.setSchedule(MonthDuration.createDefault());
        rent.setCharge(charge("1", 1, repository().getAccounts().get(0), ""));
        assertTrue(missions().addSchedule(rent));
        idle();
        assertEquals(1, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fgm_mission_time_to_charge_title), tabText(tabs, 0));

        OverchargeMission food = OverchargeMission.create();
        food.setTitle("Food");
        food.setRule(RecentMonthsPeriod.createDefault());
        food.setAmount(new BigDecimal("-100"));
        assertTrue(missions().addSchedule(food));
        idle();
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fgm_mission_over_charge_title), tabText(tabs, 0));
        assertEquals(activity.getString(R.string.fgm_mission_time_to_charge_title), tabText(tabs, 1));
    }

    @Test
    public void budgetMissionFromItsEditorShowsItsSpendingAgainstTheLimit() {
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeOwner bank = addOwner("Bank");
        charge("30", 1, wallet, "lunch box"); // Food (expense), Wallet, keyword: counts
        charge("50", 1, bank, "lunch");       // other owner
        charge("20", 1, wallet, "taxi");      // no keyword
        charge("40", 2, wallet, "lunch");     // Salary, other kind

        click(activity.findViewById(R.id.btn_build));
        choose(shown(ChoiceDialogBuilder.class), 0);
        EditMissionFragment editor = shown(EditMissionFragment.class);
        ((TextInputLayout) view(editor, R.id.name)).getEditText().setText("Lunches");
        setText(editor, R.id.edit_total, "-100");
        click(view(editor, R.id.spin_owner));
        tick(0);
        assertEquals("Wallet", text(editor, R.id.spin_owner));
        click(view(editor, R.id.spin_kind));
        tick(0);
        assertEquals("Food", text(editor, R.id.spin_kind));
        // a separator typed in the keywords is flagged, then dropped as a plain character
        setText(editor, R.id.edit_comment, "lun*ch");
        click(view(editor, R.id.recent_title));
        choose(shown(ChoiceDialog.class), 1); // recent N days
        turn((NumberPicker) view(shown(RecentCountPickerFragment.class), R.id.recent), 3);
        click(view(editor, R.id.btn_commit));

        OverchargeMission saved = (OverchargeMission) stored().get(0);
        assertEquals("Lunches", saved.getTitle());
        assertEquals(0, new BigDecimal("-100").compareTo(saved.getAmount()));
        assertEquals(3, ((RecentDaysPeriod) saved.getRule()).getDays());
        ExploreFilter filter = ExploreFilter.parse(activity, saved.getConditionCodes()).get(0);
        assertEquals("[lunch]", filter.getComments().toString());

        OverchargeListFragment page = shown(OverchargeListFragment.class);
        ListView list = (ListView) view(page, R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lunches", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(activity.getString(R.string.fgm_mission_over_charge_item_info_expense_until, "-30", "-100"),
                ((TextView) row.findViewById(R.id.info)).getText().toString());
    }

    @Test
    public void draggedBudgetOrderIsSaved() {
        for (String title : new String[] {"A", "B"}) {
            OverchargeMission mission = OverchargeMission.create();
            mission.setTitle(title);
            mission.setRule(RecentMonthsPeriod.createDefault());
            mission.setAmount(new BigDecimal("-10"));
            assertTrue(missions().addSchedule(mission));
        }
        DragSortListView list = (DragSortListView) view(shown(OverchargeListFragment.class), R.id.list);
        list.moveItem(1, 0); // what a finished drag of row 1 onto row 0 reports
        idle();
        assertEquals("B", stored().get(0).getTitle());
        assertEquals("A", stored().get(1).getTitle());
    }

    @Test
    public void editedDateRangeKeepsItsStartAndPicksTheEndFromTheEndDate() {
        OverchargeMission trip = OverchargeMission.create();
        trip.setTitle("Trip");
        DateRangePeriod range = DateRangePeriod.createDefault();
        range.setRange(day(2026, Calendar.JANUARY, 1), day(2026, Calendar.JANUARY, 31));
        trip.setRule(range);
        trip.setAmount(new BigDecimal("500"));
        assertTrue(missions().addSchedule(trip));

        ListView list = (ListView) view(shown(OverchargeListFragment.class), R.id.list);
        // a positive limit is a goal to earn
        assertEquals(activity.getString(R.string.fgm_mission_over_charge_item_info_revenue_until, "0", "500"),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.info)).getText().toString());
        list.performItemClick(null, 0, 0);
        EditMissionFragment editor = shown(EditMissionFragment.class);
        assertEquals(activity.getString(R.string.kit_remove), text(editor, R.id.btn_negative));
        DateRangePickerFragment picker = shown(DateRangePickerFragment.class);
        click(view(picker, R.id.spin_to));
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(31, to.getDatePicker().getDayOfMonth()); // opens at the end date
        to.updateDate(2026, Calendar.FEBRUARY, 15);
        click(to.getButton(DialogInterface.BUTTON_POSITIVE));
        click(view(editor, R.id.btn_commit));

        DateRangePeriod saved = (DateRangePeriod) ((OverchargeMission) stored().get(0)).getRule();
        assertEquals(day(2026, Calendar.JANUARY, 1), saved.getFrom());
        assertEquals(day(2026, Calendar.FEBRUARY, 15), saved.getTo());
    }

    @Test
    public void reminderFromItsEditorIsStoredArmedAndShownAgainForEditing() {
        ChargeOwner wallet = repository().getAccounts().get(0);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(activity.findViewById(R.id.btn_build));
        choose(shown(ChoiceDialogBuilder.class), 1);
        TimeChargeEditDialog editor = shown(TimeChargeEditDialog.class);
        ((TextInputLayout) view(editor, R.id.name)).getEditText().setText("Rent");
        click(view(editor, R.id.time_title));
        choose(shown(ChoiceDialog.class), 0); // once
        DoOnceTimeFragment once = shown(DoOnceTimeFragment.class);
        NumberPicker month = (NumberPicker) view(once, R.id.month);
        assertEquals(0, month.getMinValue()); // months are 0..11, as Calendar counts them
        assertEquals(11, month.getMaxValue());
        turn((NumberPicker) view(once, R.id.year), year);
        turn(month, Calendar.JANUARY);
        turn((NumberPicker) view(once, R.id.date), 15);
        turn((NumberPicker) view(once, R.id.hour), 9);
        click(view(editor, R.id.spin_owner));
        choose(shown(ChoiceDialogBuilder.class), 0); // Wallet
        click(view(editor, R.id.spin_kind));
        choose(shown(ChoiceDialogBuilder.class), 0); // Food
        setText(editor, R.id.edit_total, "250");
        setText(editor, R.id.edit_comment, "flat");
        click(view(editor, R.id.ok_reminder_user));

        TimeToChargeMission saved = (TimeToChargeMission) stored().get(0);
        assertEquals("Rent", saved.getTitle());
        assertEquals(0, saved.getRepeatMode()); // remind me (1 = charge directly)
        OneTimeAlarm when = (OneTimeAlarm) saved.getSchedule();
        assertEquals(year, when.getYear());
        assertEquals(Calendar.JANUARY, when.getMonth());
        assertEquals(15, when.getDay());
        assertEquals(9, when.getHour());
        assertEquals(wallet.getId(), saved.getCharge().getKindId());
        assertEquals(1, saved.getCharge().getOwnerId());
        assertEquals(0, new BigDecimal("250").compareTo(saved.getCharge().getAmount()));

        // the saved reminder armed its alarm
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar due = Calendar.getInstance();
        due.clear();
        due.set(year, Calendar.JANUARY, 15, 9, 0);
        assertEquals(due.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(saved.getId(), shadowOf(alarm.operation).getSavedIntent().getShortArrayExtra("xgt")[0]);

        // tapping it in the list shows the stored charge and schedule again
        ListView list = (ListView) view(shown(MissionListFragment.class), R.id.list);
        list.performItemClick(null, 0, 0);
        TimeChargeEditDialog again = shown(TimeChargeEditDialog.class);
        assertEquals(activity.getString(R.string.kit_remove), text(again, R.id.btn_negative));
        assertEquals("Wallet", text(again, R.id.spin_owner));
        assertEquals(activity.getString(R.string.abs_charge_kind_expense, "Food"), text(again, R.id.spin_kind));
        assertEquals("250", text(again, R.id.edit_total));
        assertEquals("flat", text(again, R.id.edit_comment));
        assertEquals(Calendar.JANUARY, ((NumberPicker) view(shown(DoOnceTimeFragment.class), R.id.month)).getValue());
    }

    @Test
    public void directChargeNeedsAWholeChargeAndRemoveDeletesTheReminder() {
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeOwner bank = addOwner("Bank");
        click(activity.findViewById(R.id.btn_build));
        choose(shown(ChoiceDialogBuilder.class), 1);
        TimeChargeEditDialog editor = shown(TimeChargeEditDialog.class);
        click(view(editor, R.id.spin_owner));
        choose(shown(ChoiceDialogBuilder.class), 0); // Wallet
        setText(editor, R.id.edit_total, "70");
        click(view(editor, R.id.ok_direct_charge)); // no kind yet
        assertEquals(activity.getString(R.string.kit_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        // the charge title turns the form into a transfer; a transfer needs two owners
        click(view(editor, R.id.charge_title));
        assertEquals(View.VISIBLE, view(editor, R.id.spin_receiver).getVisibility());
        click(view(editor, R.id.spin_receiver));
        choose(shown(ChoiceDialogBuilder.class), 0); // Wallet again
        click(view(editor, R.id.ok_reminder_user));
        assertTrue(stored().isEmpty());
        click(view(editor, R.id.spin_receiver));
        choose(shown(ChoiceDialogBuilder.class), 1); // Bank
        click(view(editor, R.id.ok_direct_charge));
        TimeToChargeMission saved = (TimeToChargeMission) stored().get(0);
        assertEquals(1, saved.getRepeatMode());
        TransferCharge transfer = (TransferCharge) saved.getCharge();
        assertEquals(wallet.getId(), transfer.getKindId());
        assertEquals(bank.getId(), transfer.getTransferOwnerId());

        ListView list = (ListView) view(shown(MissionListFragment.class), R.id.list);
        list.performItemClick(null, 0, 0);
        click(view(shown(TimeChargeEditDialog.class), R.id.btn_negative)); // remove
        assertTrue(stored().isEmpty());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab);
        assertEquals(activity.getString(R.string.fgm_secretary_tab_none), tabText(tabs, 0));
    }
}
