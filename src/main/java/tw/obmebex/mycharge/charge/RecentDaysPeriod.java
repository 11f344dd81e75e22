/*
 * Period covering the last N days, with N kept in primary and read back as 1 when it cannot be
 * parsed.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import tw.obmebex.mycharge.labels.DayLabels;

public class RecentDaysPeriod extends Period {

	RecentDaysPeriod(int id, String p, String s, String ters) {
		super(id, p, s, ters);
	}

	public static RecentDaysPeriod createDefault() {
		return new RecentDaysPeriod(0, "1", "", "");
	}

	@Override
	public String describe(Context context) {
		return context.getString(tw.obmebex.mycharge.R.string.recent_format_days_description, DayLabels.getInstance(context).getRecentDaysLabel(getDays()));
	}

	public void setDays(int days) {
		if (days > 0) {
			this.primary = days + "";
		}
	}

	@Override
	public Date[] getRange(Date ts) {
		Calendar c = Calendar.getInstance();
		c.setTime(ts);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, 1); // push to next day
		final Date end = c.getTime();
		c.add(Calendar.DATE, -1);
		int days = getDays();
		if (days > 1) {
			c.add(Calendar.DATE, -(days - 1));
		}
		return new Date[] { c.getTime(), end };
	}

	public int getDays() {
		int days = 1;
		try {
			days = Integer.parseInt(this.primary);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return days;
	}

}
