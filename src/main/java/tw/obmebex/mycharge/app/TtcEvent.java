/*
 * Alarm receiver for charge missions, whose "xgt" extra carries one or more mission indexes. Each
 * index is resolved through the mission manager. Every TimeToChargeMission found is handled
 * according to its repeat mode, then gets its next trigger time as its due date. Finally all of
 * them are rescheduled together. An intent without indexes is reported as an error and causes a
 * full mission refresh instead.
 */
package tw.obmebex.mycharge.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.feedback.MissionNotifier;

public class TtcEvent extends BroadcastReceiver {
    public static Intent createIntent(Context c, short... missionIndex) {
        Intent intent = new Intent(c, TtcEvent.class);

        intent.putExtra("xgt", missionIndex);

        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        short[] missionIndexes = intent.getShortArrayExtra("xgt");
        // Error "b1" marks a missing or empty index array. refresh then rebuilds the schedules in
        // place of this run.
        if (missionIndexes == null || missionIndexes.length == 0) {
            AnalyticsTracker.getInstance(context).sendError("b1");

            DataManager.getInstance(context).getMissionManager().refresh();
            return;
        }

        List<TimeToChargeMission> missions = new ArrayList<>();
        for (short missionIndex : missionIndexes) {
            Mission mission = DataManager.getInstance(context).getMissionManager().getSchedule(missionIndex);

            // An index that resolves to null is skipped without a report. A mission of another
            // type is skipped and reported as "b".
            if (mission instanceof TimeToChargeMission) {
                missions.add((TimeToChargeMission) mission);
            } else if (mission != null) {
                AnalyticsTracker.getInstance(context).sendError("b");
            }
        }

        // Only the first reminder in a batch gets true as the third argument to notifyReminder;
        // later reminders get false.
        boolean updateTime = false;
        for (TimeToChargeMission mission : missions) {
            Charge charge = mission.getCharge();
            switch (mission.getRepeatMode()) {
                case 0:
                    MissionNotifier.notifyReminder(context, mission, !updateTime);
                    updateTime = true;
                    break;

                // Mode 1 stamps the charge with the current time, saves it and sends a
                // notification with the save result. Feedback is reported only when the save
                // succeeds, using the transfer report for a TransferCharge. Modes other than 0 and
                // 1 do nothing here but are still rescheduled below.
                case 1:
                    charge.setDate(new Date());

                    DataManager dataManager = DataManager.getInstance(context);

                    boolean success = dataManager.getRepository().saveEntry(charge);
                    MissionNotifier.notifyTime2Charge(context, mission, success);

                    if (success) {
                        if (charge instanceof TransferCharge) {
                            ChargeFeedback.reportTransferResult(context, (TransferCharge) charge, mission);
                        } else {
                            ChargeFeedback.reportChargeResult(context, charge, mission);
                        }
                    }
                    break;
            }

            long nextTrigger = mission.nextTriggerTime(false);

            Calendar calendar = Calendar.getInstance();

            // getTime returns a new Date, so date keeps the current moment after the calendar is
            // moved to nextTrigger.
            Date date = calendar.getTime();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTimeInMillis(nextTrigger);

            Date nextTime = calendar.getTime();

            // A next trigger on a different calendar day from today is tracked as a date error.
            // For example, a trigger at 09:00 tomorrow is tracked, while one at 23:00 today is
            // not. The due date is set in both cases.
            if (year != calendar.get(Calendar.YEAR) ||
                    month != calendar.get(Calendar.MONTH) ||
                    dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH)) {
                AnalyticsTracker.getInstance(context).getMissionTtcTracker().trackMissionTtcDateError(mission, calendar, Calendar.getInstance());
            }

            AnalyticsTracker.getInstance(context).getMissionTtcTracker().trackMissionAlarm(mission, date);

            mission.setDueDate(nextTime);
        }

        // All handled missions are rescheduled in one call after their due dates are updated.
        // Indexes skipped above are left out.
        DataManager.getInstance(context).getMissionManager().scheduleAll(missions);
    }
}
