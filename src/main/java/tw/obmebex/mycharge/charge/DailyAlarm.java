/*
 * Repeating alarm that fires every N days at a whole hour. N is kept in the inherited period
 * string, the hour in day and the minute in slot. buildCalendar turns those strings into the next
 * firing time, which nextTimeMillis returns as milliseconds and formatNext returns as locale text.
 * describe builds the repeat sentence from string resources. Unparsable fields read as -1, and
 * then no time is produced.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.labels.DayLabels;

public class DailyAlarm extends Duration {

	DailyAlarm(int id, String p, String d, String s, String h, String t) {
		super(id, p, d, s, h, t);
	}

	/**
	 * A new alarm has id 0 and repeats daily at the current hour.
	 */
	public static DailyAlarm createDaily() {
		final DailyAlarm alarm = new DailyAlarm(0, "", "", "", "", "");
		final Calendar c = Calendar.getInstance();
		alarm.setDayAndHour(1, c.get(Calendar.HOUR_OF_DAY));
		return alarm;
	}

	private void setValues(int days, int hour, int minute) {
		this.period = days + "";
		this.day = hour + "";
		this.slot = minute + "";
	}

	private Calendar buildCalendar(Date startDate) {
		final int days = getDayInterval();
		final int hour = getHourOfDay();
		final Calendar c;
		// A day interval below 1 or a negative hour, including -1 from a bad parse, yields null.
		if (days > 0 && hour >= 0) {
			c = Calendar.getInstance();
			// "now" is taken before seconds and milliseconds are zeroed, so a time earlier in the
			// current minute counts as past and a caller stepping past now moves on.
			long now = c.getTimeInMillis();
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (startDate != null) {
				c.setTime(startDate);
				// With a start date, the past test runs on the start date's own time before the
				// hour is set, and only one interval is added. For example, days 3, hour 8 and a
				// start yesterday gives 08:00 two days from today.
				if (c.getTimeInMillis() < now) {
					c.add(Calendar.DAY_OF_MONTH, days);
				}
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, 0);
			} else {
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, 0);
				// Without a start date, the first firing is today at the hour, or tomorrow once
				// that hour has passed, whatever the interval. For example, at 14:30 with hour 9
				// it is tomorrow at 09:00.
				if (c.getTimeInMillis() < now) {
					c.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
		} else {
			c = null;
		}
		return c;
	}

	@Override
	public long nextTimeMillis(Date date) {
		// -1 signals that no firing time could be built.
		long ts = -1;
		Calendar c = buildCalendar(date);
		if (c != null) {
			ts = c.getTimeInMillis();
		}
		return ts;
	}

	@Override
	public String describe(Context context) {
		String desc = "";
		final int days = getDayInterval();
		final int hour = getHourOfDay();
		if (days > 0 && hour >= 0) {
			final String day = DayLabels.getInstance(context).getEveryDaysLabel(days);
			if (day == null) {
				desc = "";
			} else {
				final String[] timeDurations = context.getResources().getStringArray(tw.obmebex.mycharge.R.array.unit_time_duration_hours);
				// The hour indexes the hour-unit string array; an hour past the end of that array
				// passes null to the format.
				desc = context.getString(tw.obmebex.mycharge.R.string.time_duration_everyday_descrition, day, timeDurations != null && hour < timeDurations.length ? timeDurations[hour] : null);
			}
		}
		return desc;
	}

	@Override
	public String formatNext(Date date, Context context) {
		String next = "";
		final Calendar c = buildCalendar(date);
		if (c != null) {
			final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
			next = df.format(c.getTime());
		}
		return next;
	}

	/**
	 * The minute is always stored as 0.
	 */
	public void setDayAndHour(int days, int hour) {
		setValues(days, hour, 0);
	}

	/**
	 * Returns -1 when period is null or not an integer.
	 */
	public int getDayInterval() {
		int days = -1;
		try {
			days = Integer.parseInt(this.period);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return days;
	}

	public int getHourOfDay() {
		int hour = -1;
		try {
			hour = Integer.parseInt(this.day);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return hour;
	}
}
