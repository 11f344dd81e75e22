/*
 * Single alarm at one date and whole hour. The date is kept as a yyyy-MM-dd string in period, the
 * hour in day and the minute in slot. buildCalendar combines date and hour into one fixed moment,
 * which nextTimeMillis, formatNext and describe all use; the date argument they receive plays no
 * part. The getters split the stored date into year, month and day, or return -1 when it cannot be
 * parsed.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OneTimeAlarm extends Duration {

	OneTimeAlarm(int id, String p, String d, String s, String h, String t) {
		super(id, p, d, s, h, t);
	}

	/**
	 * Defaults to today at the current hour, minute 0.
	 */
	public static OneTimeAlarm createOnce() {
		final OneTimeAlarm alarm = new OneTimeAlarm(0, "", "", "", "", "");
		final Calendar c = Calendar.getInstance();
		alarm.setDateAndHour(c.getTime(), c.get(Calendar.HOUR_OF_DAY));
		return alarm;
	}

	private void setValues(Date date, int hour, int minute) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		this.period = sdf.format(date);
		this.day = hour + "";
		this.slot = minute + "";
	}

	/**
	 * Returns null when the date fails to parse or the hour is negative; otherwise returns that
	 * day at hour:00:00.000 in local time.
	 */
	private Calendar buildCalendar() {
		final Date d = getDate();
		final int h = getHour();
		final Calendar c;
		if (d != null && h >= 0) {
			c = Calendar.getInstance();
			c.clear();
			c.setTime(d);
			c.set(Calendar.HOUR_OF_DAY, h);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} else {
			c = null;
		}
		return c;
	}

	@Override
	public long nextTimeMillis(Date date) {
		// The returned time can lie in the past; it is never moved forward.
		long ts = -1;
		Calendar c = buildCalendar();
		if (c != null) {
			ts = c.getTimeInMillis();
		}
		return ts;
	}

	@Override
	public String describe(Context context) {
		String desc = "";
		// When the formatted time is empty, the description stays empty.
		final String d = formatNext(null, context);
		if (d != null && !d.equals("")) {
			desc = context.getString(tw.obmebex.mycharge.R.string.time_duration_once_descrition, d);
		}
		return desc;
	}

	@Override
	public String formatNext(Date date, Context context) {
		String next = "";
		final Calendar c = buildCalendar();
		if (c != null) {
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
			next = df.format(c.getTime());
		}
		return next;
	}

	public void setDateAndHour(Date date, int hour) {
		setValues(date, hour, 0);
	}

	public int getYear() {
		final int year;
		final Date date = getDate();
		if (date == null) {
			year = -1;
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			year = c.get(Calendar.YEAR);
		}
		return year;
	}

	public int getMonth() {
		final int month;
		final Date date = getDate();
		if (date == null) {
			month = -1;
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar.MONTH is zero-based, so January returns 0.
			month = c.get(Calendar.MONTH);
		}
		return month;
	}

	public int getDay() {
		final int day;
		final Date date = getDate();
		if (date == null) {
			day = -1;
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			day = c.get(Calendar.DAY_OF_MONTH);
		}
		return day;
	}

	/**
	 * Returns -1 when the day field is null or not an integer.
	 */
	public int getHour() {
		int h = -1;
		try {
			h = Integer.parseInt(this.day);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return h;
	}

	public final Date getDate() {
		Date d = null;
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = sdf.parse(this.period);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
}
