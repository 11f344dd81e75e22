/*
 * Robolectric tests of the reminder broadcast path. A saved TimeToChargeMission arms an alarm, and
 * the alarm's intent is handed straight to TtcEvent. The outcome is then checked in the
 * ChargeRepository, the notification shadow, the started services and the mission's stored due
 * date. Mode 1 reminders record their charge themselves, while mode 0 reminders only notify and
 * start TtcLauncher, whose TtcActivity screen is also driven here. SystemReboot and
 * SystemTimeChanged must set a lost alarm again for the same time, and every test runs between two
 * freshInstall calls.
 */
package tw.obmebex.mycharge.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.alarms;
import static tw.obmebex.mycharge.AppTestSupport.day;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.charge.MonthDuration;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.WeekDuration;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.data.ScheduleManager;

@RunWith(RobolectricTestRunner.class)
public class AppReceiversTest {

    private Application context;
    private ScheduleManager missions;
    private ChargeRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before the DataManager lookups below, so the managers are fetched after the stored
        // data is reset.
        freshInstall();
        missions = DataManager.getInstance(context).getMissionManager();
        repository = DataManager.getInstance(context).getRepository();
    }

    @After
    public void tearDown() {
        // Reset again so that what this test stored does not reach the next test.
        freshInstall();
    }

    /** A daily reminder due today, as the reminder editor saves it. */
    private TimeToChargeMission dueReminder(String title, int mode) {
        // Due at the start of today with an amount of "30". The mode argument decides what firing
        // does: as the tests below show, 1 saves the charge and 0 only notifies.
        TimeToChargeMission mission = reminder(title, day(0, 0), mode, "30");
        mission.getCharge().setNote("bus");
        // The alarm lookups in the tests depend on this insert, so a refused insert fails here
        // first.
        assertTrue(missions.addSchedule(mission));
        return mission;
    }

    private List<Notification> notifications() {
        // Every notification posted through the system NotificationManager, as recorded by its
        // Robolectric shadow.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Fires the armed alarm: its broadcast reaches TtcEvent. */
    private void fireAlarm() {
        // getNextScheduledAlarm also removes the alarm from the shadow. Each call therefore fires
        // it once, and a second firing needs an alarm that the receiver set again.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // The broadcast is simulated by handing the PendingIntent's saved intent to a new
        // TtcEvent.
        new TtcEvent().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
    }

    private Date storedDueDate(TimeToChargeMission mission) {
        // Reloads the mission by id, so the check sees what TtcEvent stored rather than the
        // in-memory object passed in.
        return ((TimeToChargeMission) missions.getSchedule(mission.getId())).getDueDate();
    }

    @Test
    public void aDueDirectReminderSavesItsChargeEachTimeItFires() {
        TimeToChargeMission mission = dueReminder("Bus pass", 1);

        fireAlarm();
        List<Charge> entries = repository.getEntries();
        assertEquals(1, entries.size());
        // compareTo ignores scale, so "30" and a stored 30.00 count as equal.
        assertEquals(0, new BigDecimal("30").compareTo(entries.get(0).getAmount()));
        assertEquals(day(0, 0), entries.get(0).getDate());
        assertEquals("bus", entries.get(0).getNote());
        assertEquals(1, notifications().size());
        assertEquals("Bus pass: recorded", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Firing moves the daily due date forward one day, from day(0, 0) to day(1, 0).
        assertEquals(day(1, 0), storedDueDate(mission));

        // the next firing records a second charge, not an update of the first
        fireAlarm();
        assertEquals(2, repository.getEntries().size());
        assertTrue(repository.getEntries().get(0).getId() != repository.getEntries().get(1).getId());
    }

    @Test
    public void aDueReminderPostsANotificationAndSavesNothing() {
        TimeToChargeMission mission = dueReminder("Rent", 0);

        fireAlarm();
        assertTrue(repository.getEntries().isEmpty());
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100000 + mission.getId());
        assertNotNull(notification);
        assertEquals("Time to record: Rent", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Besides notifying, firing starts TtcLauncher with the mission id under the short extra
        // "cm".
        Intent launcher = shadowOf(context).getNextStartedService();
        assertEquals(TtcLauncher.class.getName(), launcher.getComponent().getClassName());
        assertEquals(mission.getId(), launcher.getShortExtra("cm", (short) 0));
        assertEquals(day(1, 0), storedDueDate(mission));
        // The next day's alarm is armed even though nothing was saved.
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void aReminderChargedWithOnlyADecimalPointShowsTheFailureAndSavesNothing() {
        TimeToChargeMission mission = dueReminder("Rent", 0);
        TtcActivity screen = Robolectric.buildActivity(TtcActivity.class,
                TtcActivity.createIntent(context, mission.getId(), 0)).setup().get();

        ((TextView) screen.findViewById(R.id.edit_total)).setText(".");
        // A lone "." is not a number, so the charge fails: a toast appears, no entry is stored,
        // and the screen stays open for another try.
        screen.findViewById(R.id.btn_charge).performClick();
        assertEquals(context.getString(R.string.abs_charge_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(repository.getEntries().isEmpty());
        assertFalse(screen.isFinishing());
    }

    /** The alarm of a saved reminder is gone (as after a reboot); the broadcast must set it again. */
    private void assertReArms(BroadcastReceiver receiver, Intent ignored, Intent handled) {
        dueReminder("Phone bill", 0);
        // Takes the alarm that addSchedule armed and cancels its PendingIntent, leaving nothing
        // scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertNull(alarms().peekNextScheduledAlarm());

        if (ignored != null) {
            // The receiver must not act on this broadcast, so the schedule stays empty.
            receiver.onReceive(context, ignored);
            assertNull(alarms().peekNextScheduledAlarm());
        }
        receiver.onReceive(context, handled);
        ShadowAlarmManager.ScheduledAlarm again = alarms().peekNextScheduledAlarm();
        assertNotNull(again);
        // The re-armed alarm must fire at exactly the time the lost one would have.
        assertEquals(alarm.triggerAtTime, again.triggerAtTime);
    }

    @Test
    public void bootOrPackageReplacedReArmsTheReminderAlarm() {
        // ACTION_PACKAGE_REPLACED for another package is the ignored intent; only the boot intent
        // re-arms.
        Intent otherPackage = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other"));
        assertReArms(new SystemReboot(), otherPackage, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Consumes the alarm set by the boot broadcast, so the next check proves that
        // ACTION_MY_PACKAGE_REPLACED armed its own.
        alarms().getNextScheduledAlarm();
        new SystemReboot().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void aRebootOnTheDueDayArmsWeeklyAndMonthlyRemindersAtThatDaysHour() {
        // a zone where it is now 10 o'clock, so that today's 21:00 is still to come
        TimeZone zone = TimeZone.getDefault();
        // Offset that makes local time 10 o'clock. At 15:00 UTC it is -5, giving GMT-05:00. At
        // 23:00 UTC it is -13, below -12, so 24 is added for GMT+11:00, where it is 10 o'clock the
        // next day.
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+03d prints a sign and two digits, for example -5 as "-05" and 11 as "+11".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset < -12 ? offset + 24 : offset)));
        try {
            // Read after the zone change, so the weekday and date below belong to the new zone.
            Calendar today = Calendar.getInstance();
            WeekDuration weekly = WeekDuration.createDefault();
            // Today's weekday for the weekly schedule, and today's date for the monthly one below;
            // 21 is the hour the alarm is expected at.
            weekly.set(1, today.get(Calendar.DAY_OF_WEEK), 21);
            MonthDuration monthly = MonthDuration.createDefault();
            monthly.set(1, today.get(Calendar.DATE), 21);
            for (Duration schedule : new Duration[] {weekly, monthly}) {
                TimeToChargeMission mission = reminder("Gym", null, 0, "10");
                mission.setSchedule(schedule);
                // The stored due date has no hour, so the receiver must add the schedule's 21
                // o'clock to it.
                mission.setDueDate(day(0, 0)); // stored as the due day alone
                assertTrue(missions.addSchedule(mission));

                new SystemReboot().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
                // The expected trigger is 21:00 on the due day, still ahead of the zone's 10
                // o'clock.
                assertEquals(day(0, 21).getTime(), alarms().peekNextScheduledAlarm().triggerAtTime);
                // Deleting the mission leaves the next schedule alone in the store for its own
                // check.
                assertTrue(missions.deleteSchedule(mission));
            }
        } finally {
            // Restores the default zone even after a failed assertion, since the setting is global
            // to the JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTimeChangeReArmsTheReminderAlarm() {
        // No ignored intent here: only ACTION_TIME_CHANGED is sent.
        assertReArms(new SystemTimeChanged(), null, new Intent(Intent.ACTION_TIME_CHANGED));
    }
}
