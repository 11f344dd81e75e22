/*
 * Drives the secretary screen of MainActivity under Robolectric the way a user would: the build
 * button, the icon and choice dialogs, the two mission editors and the lists they feed. It then
 * reads back what the ScheduleManager stored and what the AlarmManager shadow holds. Every UI step
 * goes through click, tick or turn, and each of these lets the main looper run so dialogs and
 * observers settle before the next assertion. Missions can also be added straight through
 * missions(), and idle() is then needed before the tabs or lists show them. Each test starts and
 * ends on freshInstall, so none sees another test's missions or charges.
 */
package tw.obmebex.mycharge.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.alarms;
import static tw.obmebex.mycharge.AppTestSupport.choose;
import static tw.obmebex.mycharge.AppTestSupport.day;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.openDrawerItem;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.shown;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;
import static tw.obmebex.mycharge.AppTestSupport.text;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mobeta.android.dslv.DragSortListView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.ChargeOwner;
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
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.data.ScheduleManager;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.overcharge.ui.DateRangePickerFragment;
import tw.obmebex.mycharge.overcharge.ui.EditMissionFragment;
import tw.obmebex.mycharge.overcharge.ui.OverchargeListFragment;
import tw.obmebex.mycharge.overcharge.ui.RecentDayPickerFragment;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    /**
     * Started anew for each test in openMissions; every helper that reaches the ScheduleManager
     * goes through this activity's context.
     */
    private MainActivity activity;

    @Before
    public void openMissions() {
        // a stale AnalyticsTracker would hand the first test's context to DataManager, which then
        // drops this test's observers
        freshInstall();
        activity = startMainActivity();
        // The drawer item switches the main fragment to the secretary screen, which holds the tab
        // bar, the build button and the mission lists used below.
        openDrawerItem(activity, R.id.main_drawer_item_secretary);
    }

    @After
    public void closeDatabase() {
        // Leaves the same empty state that the next test's own setup also builds.
        freshInstall();
    }

    private ScheduleManager missions() {
        // Looked up on every call, so tests read whatever manager DataManager hands out for the
        // current activity.
        return DataManager.getInstance(activity).getMissionManager();
    }

    private static View view(Fragment fragment, int id) {
        // Assumes the fragment already has its view; if getView() returns null, the test ends with
        // a NullPointerException here.
        return fragment.getView().findViewById(id);
    }

    private static void click(View view) {
        // performClick only runs the listener; idle() then lets any dialog, fragment transaction
        // or posted work it started finish before the caller looks.
        view.performClick();
        idle();
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    /** Ticks rows of the newest multi-choice AlertDialog, then OK. */
    private static void tick(int... rows) {
        // Only the most recently shown AlertDialog is touched, so the caller must open the
        // multi-choice list just before calling this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position and id are both the row number; in a multi-choice list each click toggles its
        // row, so naming a row twice unticks it.
        for (int row : rows) dialog.getListView().performItemClick(null, row, row);
        // Pressing OK closes the dialog, and the idle() after it lets the editor's resulting
        // update run before the caller reads its views.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Turns a wheel as a user does: the value changes and the picker reports it. */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        // NumberPicker.setValue does not call the OnValueChangeListener, so the listener captured
        // by the shadow is called by hand with the old and new value, as a scroll would report
        // them.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private List<Mission> stored() {
        // Read from the manager on every call, so each assertion sees the missions as saved at
        // that moment.
        return missions().getSchedules();
    }

    private static String tabText(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getText().toString();
    }

    @Test
    public void tabsFollowTheMissionKindsAndBuildButtonOpensEachEditor() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab);
        // With no missions stored, the bar holds a single placeholder tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fgm_secretary_tab_none), tabText(tabs, 0));

        // The build button first asks for a mission kind: row 1 of the icon dialog opens the
        // reminder editor and row 0 the budget editor, as the steps below show.
        click(activity.findViewById(R.id.btn_build));
        choose(shown(activity, IconChoiceDialog.class), 1);
        TimeChargeEditDialog reminder = shown(activity, TimeChargeEditDialog.class);
        // A new reminder offers Cancel where a stored one offers Remove, so this text shows the
        // editor holds no stored mission.
        assertEquals(activity.getString(R.string.kit_cancel), text(reminder, R.id.btn_negative));
        click(view(reminder, R.id.btn_negative));
        click(activity.findViewById(R.id.btn_build));
        choose(shown(activity, IconChoiceDialog.class), 0);
        EditMissionFragment budget = shown(activity, EditMissionFragment.class);
        click(view(budget, R.id.btn_negative));
        // Cancelling either editor must store nothing.
        assertTrue(stored().isEmpty());

        // a tab per kind that has a mission, budget alerts first, rebuilt on every change
        TimeToChargeMission rent = TimeToChargeMission.create();
        rent.setTitle("Rent");
        rent.setSchedule(MonthDuration.createDefault());
        // A time-to-charge mission needs a charge; this one uses kind 1 in the first stored
        // account, with amount 1.
        rent.setCharge(saveCharge(1, repository().getAccounts().get(0).getId(), "1", new Date(), ""));
        assertTrue(missions().addSchedule(rent));
        // The manager notifies the screen's observers, and idle() lets the tab bar rebuild before
        // it is counted.
        idle();
        // The placeholder tab is replaced rather than joined, so the count stays 1 with one
        // mission kind present.
        assertEquals(1, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fgm_mission_time_to_charge_title), tabText(tabs, 0));

        OverchargeMission food = OverchargeMission.create();
        food.setTitle("Food");
        food.setRule(RecentMonthsPeriod.createDefault());
        // A negative amount makes this a spending limit of 100.
        food.setAmount(new BigDecimal("-100"));
        assertTrue(missions().addSchedule(food));
        idle();
        assertEquals(2, tabs.getTabCount());
        // With two kinds present, the budget tab sorts ahead of the reminder tab even though the
        // reminder was added first.
        assertEquals(activity.getString(R.string.fgm_mission_over_charge_title), tabText(tabs, 0));
        assertEquals(activity.getString(R.string.fgm_mission_time_to_charge_title), tabText(tabs, 1));
    }

    @Test
    public void budgetMissionFromItsEditorShowsItsSpendingAgainstTheLimit() {
        // Of the four charges below, one meets every condition of the mission built next and three
        // each miss exactly one, so only 30 can count toward the limit.
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeOwner bank = addOwner("Bank");
        saveCharge(1, wallet.getId(), "30", new Date(), "lunch box"); // Food (expense), Wallet, keyword: counts
        saveCharge(1, bank.getId(), "50", new Date(), "lunch");       // other owner
        saveCharge(1, wallet.getId(), "20", new Date(), "taxi");      // no keyword
        saveCharge(2, wallet.getId(), "40", new Date(), "lunch");     // Salary, other kind

        click(activity.findViewById(R.id.btn_build));
        choose(shown(activity, IconChoiceDialog.class), 0);
        EditMissionFragment editor = shown(activity, EditMissionFragment.class);
        ((TextInputLayout) view(editor, R.id.name)).getEditText().setText("Lunches");
        // -100 makes the limit an expense ceiling; the list row later shows it as the second
        // figure.
        setText(editor, R.id.edit_total, "-100");
        click(view(editor, R.id.spin_owner));
        // Ticks the first row of the owner list, Wallet, and confirms it.
        tick(0);
        assertEquals("Wallet", text(editor, R.id.spin_owner));
        click(view(editor, R.id.spin_kind));
        // The first row of the kind list is Food; with Wallet and Food both chosen, the Bank and
        // Salary charges fall outside.
        tick(0);
        assertEquals("Food", text(editor, R.id.spin_kind));
        // a separator typed in the keywords is flagged, then dropped as a plain character
        setText(editor, R.id.edit_comment, "lun*ch");
        click(view(editor, R.id.recent_title));
        choose(shown(activity, ChoiceDialog.class), 1); // recent N days
        // 3 makes the rule a RecentDaysPeriod of three days, so today's charges all fall inside
        // it.
        turn((NumberPicker) view(shown(activity, RecentDayPickerFragment.class), R.id.recent), 3);
        // Commit saves the mission and returns to the budget list, where the page fragment is
        // found next.
        click(view(editor, R.id.btn_commit));

        OverchargeMission saved = (OverchargeMission) stored().get(0);
        assertEquals("Lunches", saved.getTitle());
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so -100 and
        // -100.00 would differ.
        assertEquals(0, new BigDecimal("-100").compareTo(saved.getAmount()));
        assertEquals(3, ((RecentDaysPeriod) saved.getRule()).getDays());
        // The mission keeps its conditions as codes that ExploreFilter turns back into filters;
        // the first filter carries the keyword list.
        ExploreFilter filter = ExploreFilter.parse(activity, saved.getConditionCodes()).get(0);
        // The typed "lun*ch" comes back as the single keyword lunch, with the asterisk removed.
        assertEquals("[lunch]", filter.getComments().toString());

        OverchargeListFragment page = shown(activity, OverchargeListFragment.class);
        ListView list = (ListView) view(page, R.id.list);
        // The row is built straight from the adapter, so no layout pass of the list is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lunches", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Only the lunch box charge, 30, passes all four filters; as an expense it shows as -30
        // against the -100 ceiling.
        assertEquals(activity.getString(R.string.fgm_mission_over_charge_item_info_expense_until, "-30", "-100"),
                ((TextView) row.findViewById(R.id.info)).getText().toString());
    }

    @Test
    public void draggedBudgetOrderIsSaved() {
        // A goes in first, so the stored order starts as A, B.
        for (String title : new String[] {"A", "B"}) {
            OverchargeMission mission = OverchargeMission.create();
            mission.setTitle(title);
            mission.setRule(RecentMonthsPeriod.createDefault());
            mission.setAmount(new BigDecimal("-10"));
            assertTrue(missions().addSchedule(mission));
        }
        DragSortListView list = (DragSortListView) view(shown(activity, OverchargeListFragment.class), R.id.list);
        list.moveItem(1, 0); // what a finished drag of row 1 onto row 0 reports
        // Lets the list's drop handling write the new order back before it is read from the
        // manager.
        idle();
        assertEquals("B", stored().get(0).getTitle());
        assertEquals("A", stored().get(1).getTitle());
    }

    @Test
    public void editedDateRangeKeepsItsStartAndPicksTheEndFromTheEndDate() {
        OverchargeMission trip = OverchargeMission.create();
        trip.setTitle("Trip");
        DateRangePeriod range = DateRangePeriod.createDefault();
        // A January 2026 window from the 1st to the 31st; only its end is edited below.
        range.setRange(day(2026, Calendar.JANUARY, 1), day(2026, Calendar.JANUARY, 31));
        trip.setRule(range);
        // 500 is positive, so the row below reads as revenue toward a goal.
        trip.setAmount(new BigDecimal("500"));
        assertTrue(missions().addSchedule(trip));

        ListView list = (ListView) view(shown(activity, OverchargeListFragment.class), R.id.list);
        // a positive limit is a goal to earn
        assertEquals(activity.getString(R.string.fgm_mission_over_charge_item_info_revenue_until, "0", "500"),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.info)).getText().toString());
        // Tapping a stored mission opens the same budget editor, now offering Remove instead of
        // Cancel.
        list.performItemClick(null, 0, 0);
        EditMissionFragment editor = shown(activity, EditMissionFragment.class);
        assertEquals(activity.getString(R.string.kit_remove), text(editor, R.id.btn_negative));
        // The date range rule shows its own picker fragment inside the editor.
        DateRangePickerFragment picker = shown(activity, DateRangePickerFragment.class);
        click(view(picker, R.id.spin_to));
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(31, to.getDatePicker().getDayOfMonth()); // opens at the end date
        // Moves the end to 15 February; the start picker is never opened, so 1 January must
        // survive the save untouched.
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
        // Using next year keeps 15 January 09:00 after the current moment, whatever day the test
        // runs on.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(activity.findViewById(R.id.btn_build));
        choose(shown(activity, IconChoiceDialog.class), 1);
        TimeChargeEditDialog editor = shown(activity, TimeChargeEditDialog.class);
        ((TextInputLayout) view(editor, R.id.name)).getEditText().setText("Rent");
        click(view(editor, R.id.time_title));
        choose(shown(activity, ChoiceDialog.class), 0); // once
        DoOnceTimeFragment once = shown(activity, DoOnceTimeFragment.class);
        NumberPicker month = (NumberPicker) view(once, R.id.month);
        assertEquals(0, month.getMinValue()); // months are 0..11, as Calendar counts them
        assertEquals(11, month.getMaxValue());
        // The wheels are turned year first, then month, day and hour, and each turn reports a
        // change as a scroll would.
        turn((NumberPicker) view(once, R.id.year), year);
        // Calendar.JANUARY is 0, the wheel's lowest value.
        turn(month, Calendar.JANUARY);
        turn((NumberPicker) view(once, R.id.date), 15);
        turn((NumberPicker) view(once, R.id.hour), 9);
        click(view(editor, R.id.spin_owner));
        choose(shown(activity, IconChoiceDialog.class), 0); // Wallet
        click(view(editor, R.id.spin_kind));
        choose(shown(activity, IconChoiceDialog.class), 0); // Food
        setText(editor, R.id.edit_total, "250");
        setText(editor, R.id.edit_comment, "flat");
        // The remind-me button saves the mission in repeat mode 0 instead of charging directly.
        click(view(editor, R.id.ok_reminder_user));

        TimeToChargeMission saved = (TimeToChargeMission) stored().get(0);
        assertEquals("Rent", saved.getTitle());
        assertEquals(0, saved.getRepeatMode()); // remind me (1 = charge directly)
        OneTimeAlarm when = (OneTimeAlarm) saved.getSchedule();
        assertEquals(year, when.getYear());
        assertEquals(Calendar.JANUARY, when.getMonth());
        assertEquals(15, when.getDay());
        assertEquals(9, when.getHour());
        // As these two assertions read it, the charge holds the chosen owner's id under getKindId
        // and the chosen kind's id, 1 for Food, under getOwnerId.
        assertEquals(wallet.getId(), saved.getCharge().getKindId());
        assertEquals(1, saved.getCharge().getOwnerId());
        assertEquals(0, new BigDecimal("250").compareTo(saved.getCharge().getAmount()));

        // the saved reminder armed its alarm
        ShadowAlarmManager alarms = alarms();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar due = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, before the date and time
        // are set, so due is exactly 09:00:00.000 on 15 January in the default time zone.
        due.clear();
        due.set(year, Calendar.JANUARY, 15, 9, 0);
        // The alarm fires at that moment exactly, with no offset or rounding.
        assertEquals(due.getTimeInMillis(), alarm.triggerAtTime);
        // The alarm's intent carries mission ids as a short array under this key, and its first
        // entry must be the saved mission.
        assertEquals(saved.getId(), shadowOf(alarm.operation).getSavedIntent().getShortArrayExtra("xgt")[0]);

        // tapping it in the list shows the stored charge and schedule again
        ListView list = (ListView) view(shown(activity, MissionListFragment.class), R.id.list);
        // Tapping the stored reminder opens its editor again, filled from what was saved.
        list.performItemClick(null, 0, 0);
        TimeChargeEditDialog again = shown(activity, TimeChargeEditDialog.class);
        assertEquals(activity.getString(R.string.kit_remove), text(again, R.id.btn_negative));
        assertEquals("Wallet", text(again, R.id.spin_owner));
        // The kind spinner shows Food through the expense-kind format, not the bare name.
        assertEquals(activity.getString(R.string.abs_charge_kind_expense, "Food"), text(again, R.id.spin_kind));
        assertEquals("250", text(again, R.id.edit_total));
        assertEquals("flat", text(again, R.id.edit_comment));
        // The schedule picker reopens as a one-time alarm with the stored month.
        assertEquals(Calendar.JANUARY, ((NumberPicker) view(shown(activity, DoOnceTimeFragment.class), R.id.month)).getValue());
    }

    @Test
    public void directChargeNeedsAWholeChargeAndRemoveDeletesTheReminder() {
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeOwner bank = addOwner("Bank");
        click(activity.findViewById(R.id.btn_build));
        choose(shown(activity, IconChoiceDialog.class), 1);
        TimeChargeEditDialog editor = shown(activity, TimeChargeEditDialog.class);
        click(view(editor, R.id.spin_owner));
        choose(shown(activity, IconChoiceDialog.class), 0); // Wallet
        setText(editor, R.id.edit_total, "70");
        // With an owner and an amount but no kind, direct charge refuses with a toast and stores
        // nothing.
        click(view(editor, R.id.ok_direct_charge)); // no kind yet
        assertEquals(activity.getString(R.string.kit_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        // the charge title turns the form into a transfer; a transfer needs two owners
        click(view(editor, R.id.charge_title));
        // The receiver spinner appears only in transfer mode.
        assertEquals(View.VISIBLE, view(editor, R.id.spin_receiver).getVisibility());
        click(view(editor, R.id.spin_receiver));
        choose(shown(activity, IconChoiceDialog.class), 0); // Wallet again
        // Sender and receiver are both Wallet here, so the reminder is not saved.
        click(view(editor, R.id.ok_reminder_user));
        assertTrue(stored().isEmpty());
        click(view(editor, R.id.spin_receiver));
        choose(shown(activity, IconChoiceDialog.class), 1); // Bank
        setText(editor, R.id.edit_total, "-"); // a sign alone is no amount yet
        // Counting toasts proves a new one appears; the latest toast on its own could still be the
        // earlier kit_invalid.
        int toasts = ShadowToast.shownToastCount();
        click(view(editor, R.id.ok_direct_charge));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.kit_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        setText(editor, R.id.edit_total, "70");
        // With a receiver distinct from the sender and a real amount, direct charge saves at once.
        click(view(editor, R.id.ok_direct_charge));
        TimeToChargeMission saved = (TimeToChargeMission) stored().get(0);
        // Repeat mode 1 marks the direct-charge choice.
        assertEquals(1, saved.getRepeatMode());
        TransferCharge transfer = (TransferCharge) saved.getCharge();
        // For a transfer, getKindId holds the sending owner and getTransferOwnerId the receiving
        // one.
        assertEquals(wallet.getId(), transfer.getKindId());
        assertEquals(bank.getId(), transfer.getTransferOwnerId());

        ListView list = (ListView) view(shown(activity, MissionListFragment.class), R.id.list);
        list.performItemClick(null, 0, 0);
        // On a stored reminder the negative button is Remove, which deletes the mission.
        click(view(shown(activity, TimeChargeEditDialog.class), R.id.btn_negative)); // remove
        assertTrue(stored().isEmpty());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab);
        // With no missions left, the bar falls back to the placeholder tab.
        assertEquals(activity.getString(R.string.fgm_secretary_tab_none), tabText(tabs, 0));
    }
}
