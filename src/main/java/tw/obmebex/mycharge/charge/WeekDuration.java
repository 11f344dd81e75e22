/*
 * Models a schedule that repeats every given number of weeks on a day of the week at a whole hour,
 * with the same string storage and parsing as the monthly schedule. The day is a Calendar
 * day-of-week constant, so the validity check requires at least Calendar.SUNDAY. computeNext
 * yields the next due Calendar for nextTimeMillis and formatNext. describe combines resource names
 * with the locale's short day name.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;

public class WeekDuration extends Duration {

  WeekDuration(int id, String period, String day, String slot, String hour, String label) {
    super(id, period, day, slot, hour, label);
  }

  /**
   * Defaults to every 1 week on today's day of the week at the current hour.
   */
  public static WeekDuration createDefault() {
    WeekDuration duration = new WeekDuration(0, "", "", "", "", "");
    Calendar calendar = Calendar.getInstance();
    duration.set(1, calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY));
    return duration;
  }

  /**
   * Numbers are stored as decimal text; the hour of day goes in slot, and the minute, always 0
   * from set, goes in the hour field.
   */
  private void setValues(int every, int date, int hour, int min) {
    this.period = "" + every;
    this.day = "" + date;
    this.slot = "" + hour;
    this.hour = "" + min;
  }

  // Next due time derived from the last one (or from now); null when the values are invalid.
  private Calendar computeNext(Date last) {
    Calendar result = null;
    final int week = getPeriod();
    final int date = getDay();
    final int hour = getHour();
    // Values parsed as -1, and any day below Calendar.SUNDAY, leave the result null.
    if (week > 0 && date >= Calendar.SUNDAY && hour >= 0) {
      result = Calendar.getInstance();
      long now = result.getTimeInMillis();
      result.set(Calendar.SECOND, 0);
      result.set(Calendar.MILLISECOND, 0);
      if (last != null) {
        result.setTime(last);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, 0);
        // A last day (stored without its time) whose hour is still in the future keeps its day.
        if (result.getTimeInMillis() < now) {
          // A passed slot moves to the chosen weekday of last's week and then forward by the
          // period; e.g. last Monday 09:00 already past, day Wednesday, every 2 weeks gives the
          // Wednesday 16 days after that Monday, at 09:00.
          result.set(Calendar.DAY_OF_WEEK, date);
          result.add(Calendar.WEEK_OF_YEAR, week);
        }
      } else {
        // Without a last date the weekday is set within the current week, whose first day follows
        // the default locale, and then the hour.
        result.set(Calendar.DAY_OF_WEEK, date);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, 0);
        // check is past
        if (result.getTimeInMillis() < now) {
          // A passed slot moves exactly one week ahead whatever the period; e.g. now Wednesday
          // 10:00 with Monday at 9 gives next Monday 09:00.
          result.add(Calendar.WEEK_OF_YEAR, 1);
          result.set(Calendar.HOUR_OF_DAY, hour);
          result.set(Calendar.MINUTE, 0);
        }
      }
    }
    return result;
  }

  @Override
  public long nextTimeMillis(Date last) {
    // -1 marks values that give no time.
    long next = -1L;
    Calendar next_cal = computeNext(last);
    if (next_cal != null) {
      next = next_cal.getTimeInMillis();
    }
    return next;
  }

  @Override
  public String describe(Context context) {
    String result = "";
    final int week = getPeriod();
    final int date = getDay();
    final int hour = getHour();
    if (week > 0 && date >= Calendar.SUNDAY && hour >= 0) {
      // The period name is taken at index week-1 and the hour name at the hour's own index; an
      // index past the end leaves the name null and the result empty.
      String[] weeks = context.getResources().getStringArray(R.array.unit_time_duration_every_weeks);
      String week_name = null;
      if (weeks != null && (week - 1) < weeks.length) {
        week_name = weeks[week - 1];
      }
      String[] hours = context.getResources().getStringArray(R.array.unit_time_duration_hours);
      String hour_name = null;
      if (hours != null && hour < hours.length) {
        hour_name = hours[hour];
      }
      if (week_name != null && hour_name != null) {
        // A fresh Calendar set to the stored weekday supplies the locale's short day name.
        Calendar indicator = Calendar.getInstance();
        indicator.set(Calendar.DAY_OF_WEEK, date);
        String date_name =
            indicator.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        result =
            context.getString(R.string.time_duration_everyweek_descrition, week_name, date_name,
                hour_name);
      }
    }
    return result;
  }

  @Override
  public String formatNext(Date last, Context context) {
    Calendar next = computeNext(last);
    // The output pattern comes from a string resource and is read on every call.
    SimpleDateFormat format =
        new SimpleDateFormat(context.getString(R.string.time_duration_week_express_pattern));
    // Invalid values give no next time, and an empty text as the other schedules give.
    return next != null ? format.format(next.getTime()) : "";
  }

  public void set(int every, int date, int hour) {
    setValues(every, date, hour, 0);
  }

  /**
   * getPeriod, getDay and getHour parse period, day and slot, printing the stack trace and
   * returning -1 for text that is not a number.
   */
  public int getPeriod() {
    int result = -1;
    try {
      result = Integer.parseInt(period);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return result;
  }

  public int getDay() {
    int result = -1;
    try {
      result = Integer.parseInt(day);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return result;
  }

  public int getHour() {
    int result = -1;
    try {
      result = Integer.parseInt(slot);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return result;
  }
}
