/*
 * Reports time-to-charge missions as events in three categories: the mission's creation, a set
 * date that differs from the wanted one, and an alarm comparing the due date with a given date.
 * Each event uses the mission or schedule description as action and sends no value.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.TimeToChargeMission;

public class MissionTtcTracker {
    private Context context;

    MissionTtcTracker(Context context) {
        this.context = context;
    }

    public void trackMissionTtc(TimeToChargeMission mission) {
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_build_mission_ttc), mission.describe(context), mission.getTitle(), -1);
    }

    public void trackMissionTtcDateError(TimeToChargeMission mission, Calendar calendar_wanted, Calendar calendar_set) {
        // Both dates are formatted in the default locale's short date-and-time style, then filled
        // into the wanted-versus-set message.
        DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        String message = context.getString(R.string.ga_label_error_ttc_wanted_date_different, sdf.format(calendar_wanted.getTime()), sdf.format(calendar_set.getTime()));
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_error_mission_ttc), mission.describe(context), message, -1);
    }

    public void trackMissionAlarm(TimeToChargeMission mission, Date date) {
        // This pattern gives text such as 03-05 14:30+0800 in the default time zone. A null due
        // date or a null date leaves its side empty, so if both are missing the message is " -> ".
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mmZ");
        String date_feedback = "";
        String date_set = "";
        if (mission.getDueDate() != null) {
            date_feedback = sdf.format(mission.getDueDate());
        }
        if (date != null) {
            date_set = sdf.format(date);
        }

        String message = date_feedback + " -> " + date_set;
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_alarm_mission_ttc), mission.getSchedule().describe(context), message, -1);
    }
}
