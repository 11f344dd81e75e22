/*
 * Models a schedule that repeats every given number of months on a day of the month at a whole
 * hour, keeping its values as strings in the inherited fields. createDefault and set fill them;
 * getPeriod, getDay and getHour parse them back, giving -1 for text that is not a number.
 * computeNext turns the parsed values into the next due Calendar, which nextTimeMillis and
 * formatNext both read. describe builds a sentence from string arrays in the app resources.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;

public class MonthDuration extends Duration {

  MonthDuration(int id, String period, String day, String slot, String hour, String label) {
    super(id, period, day, slot, hour, label);
  }

  /**
   * Defaults to every 1 month on today's day of the month at the current hour, minute 0.
   */
  public static MonthDuration createDefault() {
    MonthDuration duration = new MonthDuration(0, "", "", "", "", "");
    Calendar calendar = Calendar.getInstance();
    duration.set(1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY));
    return duration;
  }

  /**
   * Stores the numbers as decimal text; the hour of day goes in slot, and the minute, always 0
   * when called from set, goes in the hour field.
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
    final int month = getPeriod();
    final int date = getDay();
    final int hour = getHour();
    // A value that failed to parse is -1, so this check also rejects unparsed text and leaves the
    // result null.
    if (month > 0 && date >= 0 && hour >= 0) {
      result = Calendar.getInstance();
      long now = result.getTimeInMillis();
      // Clearing seconds and milliseconds puts the no-last-date branch on a whole minute; now was
      // read before this, so the comparisons below use the true current time.
      result.set(Calendar.SECOND, 0);
      result.set(Calendar.MILLISECOND, 0);
      if (last != null) {
        result.setTime(last);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, 0);
        // A last day (stored without its time) whose hour is still in the future stays in its
        // month; only the day is realigned.
        if (result.getTimeInMillis() < now) {
          // The day is pinned to 1 before adding months, and the wanted day is clamped afterwards;
          // e.g. last Jan 31 09:00 already past, every 2 months, day 31 gives Mar 1 and then Mar
          // 31 09:00.
          result.set(Calendar.DATE, 1);
          result.add(Calendar.MONTH, month);
        }
        // Clamps the wanted day to the length of the month reached, so day 31 lands on Apr 30 or
        // on the last day of February.
        int max = result.getActualMaximum(Calendar.DATE);
        result.set(Calendar.DATE, date > max ? max : date);
      } else {
        // With no last date the first due time is tried in the current month, clamped to its
        // length.
        int max = result.getActualMaximum(Calendar.DATE);
        result.set(Calendar.DATE, date > max ? max : date);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, 0);
        // check is past

        if (result.getTimeInMillis() < now) {
          // If this month's slot has passed, the same day and hour one month later is used,
          // clamped again, whatever the period; e.g. day 15 at 9 when it is now the 20th gives the
          // 15th of next month at 09:00.
          result.set(Calendar.DATE, 1);
          result.add(Calendar.MONTH, 1);
          max = result.getActualMaximum(Calendar.DATE);
          result.set(Calendar.DATE, date > max ? max : date);
          result.set(Calendar.HOUR_OF_DAY, hour);
          result.set(Calendar.MINUTE, 0);
        }
      }
    }
    return result;
  }

  @Override
  public long nextTimeMillis(Date last) {
    // -1 marks values that could not be turned into a time.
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
    final int month = getPeriod();
    final int date = getDay();
    final int hour = getHour();
    if (month > 0 && date >= 0 && hour >= 0) {
      // The day and month arrays are indexed from 1, so entry 0 names day 1 and every one month,
      // while the hour array is indexed by the hour itself; an index past the end leaves the name
      // null, and a null day or month name leaves the result empty.
      String[] dates = context.getResources().getStringArray(R.array.unit_time_duration_dates);
      String date_name = null;
      if (dates != null && (date - 1) < dates.length) {
        date_name = dates[date - 1];
      }
      String[] months =
          context.getResources().getStringArray(R.array.unit_time_duration_every_months);
      String month_name = null;
      if (months != null && (month - 1) < months.length) {
        month_name = months[month - 1];
      }
      if (month_name != null && date_name != null) {
        String[] hours = context.getResources().getStringArray(R.array.unit_time_duration_hours);
        String hour_name = null;
        if (hours != null && hour < hours.length) {
          hour_name = hours[hour];
        }
        result = context.getString(R.string.time_duration_everymonth_descrition, month_name,
            date_name, hour_name);
      }
    }
    return result;
  }

  @Override
  public String formatNext(Date last, Context context) {
    String result = "";
    Calendar next = computeNext(last);
    if (next != null) {
      // Shows the next time in the default locale with a medium date and a short time; invalid
      // values give an empty string.
      result = DateFormat
          .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(
              next.getTime());
    }
    return result;
  }

  public void set(int every, int date, int hour) {
    setValues(every, date, hour, 0);
  }

  /**
   * getPeriod, getDay and getHour parse period, day and slot; for text that is not a number they
   * print the stack trace and return -1, which the callers treat as invalid.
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
