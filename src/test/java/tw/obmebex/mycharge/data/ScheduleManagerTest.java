/*
 * Tests the mission manager: reminders and budget missions are added, edited, reordered and
 * deleted, reminders arm alarms, and saved charges can trip a budget. Most tests compare
 * getSchedules with queryAllSchedules, so order and details must match in both. The alarm test
 * reads Robolectric's alarm shadow to check that only the earliest reminder is armed and which
 * mission ids ride on its intent.
 */
package tw.obmebex.mycharge.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.alarms;
import static tw.obmebex.mycharge.AppTestSupport.charge;
import static tw.obmebex.mycharge.AppTestSupport.day;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.laterHour;
import static tw.obmebex.mycharge.AppTestSupport.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.RecentDaysPeriod;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.WeekDuration;

@RunWith(RobolectricTestRunner.class)
public class ScheduleManagerTest {

    private Context context;
    private ScheduleManager missions;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        freshInstall();
        missions = DataManager.getInstance(context).getMissionManager();
    }

    @After
    public void tearDown() {
        freshInstall();
    }

    /**
     * Callers pass the budget limit as a negative amount, over the default recent-days period.
     */
    static OverchargeMission budget(String title, String amount) {
        OverchargeMission mission = OverchargeMission.create();
        mission.setTitle(title);
        mission.setRule(RecentDaysPeriod.createDefault());
        mission.setAmount(new BigDecimal(amount));
        return mission;
    }

    private static List<String> titles(List<Mission> list) {
        List<String> titles = new ArrayList<>();
        for (Mission m : list) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    @Test
    public void addsEditsDeletesAndReordersMissionsKeepingTheOrder() throws Exception {
        // Insertion order is list order: A, F, G.
        assertTrue(missions.addSchedule(budget("A", "-500")));
        TimeToChargeMission f = reminder("F", day(1, 0), 0, "10");
        assertTrue(missions.addSchedule(f));
        assertTrue(missions.addSchedule(reminder("G", day(1, 0), 0, "20")));
        assertEquals(3, missions.getSchedules().size());
        assertEquals(titles(missions.getSchedules()), titles(missions.queryAllSchedules()));

        // editing one reminder leaves the others' details alone
        TimeToChargeMission edited = ((TimeToChargeMission) missions.getSchedule(f.getId())).copy();
        edited.setTitle("F2");
        edited.getCharge().setAmount(new BigDecimal("45"));
        // addSchedule with F's existing id replaces it in place at index 1, leaving G's amount 20
        // and A's -500 as they were.
        assertTrue(missions.addSchedule(edited));
        List<Mission> all = missions.getSchedules();
        assertEquals(3, all.size());
        assertEquals("F2", all.get(1).getTitle());
        assertEquals(0, new BigDecimal("45").compareTo(((TimeToChargeMission) all.get(1)).getCharge().getAmount()));
        assertEquals(0, new BigDecimal("20").compareTo(((TimeToChargeMission) all.get(2)).getCharge().getAmount()));
        assertEquals(0, new BigDecimal("-500").compareTo(((OverchargeMission) all.get(0)).getAmount()));

        // a drag puts them in reverse
        Collections.reverse(all);
        // saveSchedules stores the given order, so both reads then return G, F2, A.
        missions.saveSchedules(all);
        assertEquals(titles(all), titles(missions.getSchedules()));
        assertEquals(titles(all), titles(missions.queryAllSchedules()));

        // Deletes the middle entry, F2, after the reversal.
        assertTrue(missions.deleteSchedule(all.get(1)));
        List<String> left = new ArrayList<>(titles(all));
        left.remove(1);
        assertEquals(left, titles(missions.getSchedules()));
        assertEquals(left, titles(missions.queryAllSchedules()));
    }

    @Test
    public void anOverdueReminderMovesOnToItsNextTime() throws Exception {
        TimeToChargeMission overdue = reminder("late", day(-10, 0), 0, "10");
        // Runs nextTriggerTime on a daemon thread with a 10 second limit, so a call that never
        // returns fails the test instead of hanging the run.
        FutureTask<Long> next = new FutureTask<>(() -> overdue.nextTriggerTime(true));
        Thread thread = new Thread(next);
        thread.setDaemon(true);
        thread.start();
        // The next time is today at laterHour, or tomorrow when that hour has already passed.
        Date expected = day(0, laterHour());
        if (expected.getTime() < System.currentTimeMillis()) {
            expected = day(1, laterHour());
        }
        assertEquals(expected.getTime(), (long) next.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void aWeeklyScheduleWithNoWeekStepFormatsNoNextTime() {
        WeekDuration weekly = WeekDuration.createDefault();
        // With the first argument 0 there is no week step, and formatNext returns the empty
        // string.
        weekly.set(0, Calendar.MONDAY, 9);
        assertEquals("", weekly.formatNext(null, context));
    }

    @Test
    public void scheduleAllStoresTheDueDatesAndArmsTheAlarmForTheEarliest() {
        TimeToChargeMission first = reminder("first", day(1, 0), 0, "10");
        TimeToChargeMission second = reminder("second", day(3, 0), 1, "20");
        assertTrue(missions.addSchedule(first));
        assertTrue(missions.addSchedule(second));

        // Two reminders still arm only one alarm, for the earlier one at day 1, laterHour.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(day(1, laterHour()).getTime(), alarm.triggerAtTime);
        // The alarm's intent carries the due mission ids as a short array under the key xgt.
        assertArrayEquals(new short[] {first.getId()}, shadowOf(alarm.operation).getSavedIntent().getShortArrayExtra("xgt"));

        // as the alarm receiver does: the first reminder's due date moves on past the second's
        TimeToChargeMission moved = (TimeToChargeMission) missions.getSchedule(first.getId());
        moved.setDueDate(day(5, laterHour()));
        List<TimeToChargeMission> due = new ArrayList<>();
        due.add(moved);
        missions.scheduleAll(due);

        // The stored due date keeps only the day (day 5 at 0), while the alarm goes off at
        // laterHour of that day.
        assertEquals(day(5, 0), ((TimeToChargeMission) missions.getSchedule(first.getId())).getDueDate());
        assertEquals(day(3, 0), ((TimeToChargeMission) missions.getSchedule(second.getId())).getDueDate());
        assertEquals(2, missions.getSchedules().size());
        // The single alarm is re-armed for the second reminder, now the earliest.
        alarm = alarms().peekNextScheduledAlarm();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(day(3, laterHour()).getTime(), alarm.triggerAtTime);
        assertArrayEquals(new short[] {second.getId()}, shadowOf(alarm.operation).getSavedIntent().getShortArrayExtra("xgt"));
    }

    @Test
    public void aSavedEntryOverTheBudgetPostsANotification() {
        OverchargeMission food = budget("Daily food", "-100");
        assertTrue(missions.addSchedule(food));
        ChargeRepository repository = DataManager.getInstance(context).getRepository();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 60 spent plus 10 received under kind 2 must post no notification.
        assertTrue(repository.saveEntry(charge(1, 1, "60", new Date(), "lunch")));
        assertTrue(repository.saveEntry(charge(2, 1, "10", new Date(), "refund")));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        assertTrue(repository.saveEntry(charge(1, 1, "50", new Date(), "dinner")));
        // A further 50 spent posts one, found under id 100000 plus the mission id and titled with
        // the mission name.
        Notification notification = shadowOf(notifications).getNotification(100000 + food.getId());
        assertNotNull(notification);
        assertEquals("Daily food: budget exceeded", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
