/*
 * Period covering the current week plus N-1 earlier weeks, with weeks starting on the locale's
 * first day. N is kept in primary and read as 1 when it cannot be parsed.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class RecentWeeksPeriod extends Period {

	RecentWeeksPeriod(int id, String p, String s, String ters) {
		super(id, p, s, ters);
	}

	public static RecentWeeksPeriod createDefault() {
		return new RecentWeeksPeriod(0, "1", "", "");
	}

	@Override
	public String describe(Context context) {
		final String[] weeks = context.getResources().getStringArray(tw.obmebex.mycharge.R.array.unit_recent_last_weeks);
		// Indexes the weeks array with getWeeks() - 1, so the count must lie within the array.
		return context.getString(tw.obmebex.mycharge.R.string.recent_format_weeks_description, weeks[getWeeks() - 1]);
	}

	public void setWeeks(int weeks) {
		if (weeks > 0) {
			this.primary = weeks + "";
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
		c.add(Calendar.DATE, -1); // roll-back to the current day
		final Date cur = c.getTime();
		int days = c.getFirstDayOfWeek();
		c.set(Calendar.DAY_OF_WEEK, days); // The range starts at the first day of the week (locale setting)
		if (c.getTime().compareTo(cur) > 0) { // push back to the last week if strange country
			c.add(Calendar.WEEK_OF_YEAR, -1);
		}
		int weeks = getWeeks();
		// For example, weeks 2, with weeks starting on Sunday and ts on a Wednesday, runs from the
		// Sunday ten days earlier at 00:00 up to Thursday at 00:00.
		if (weeks > 1) {
			c.add(Calendar.WEEK_OF_YEAR, -(weeks - 1));
			c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		}
		return new Date[] { c.getTime(), end };
	}

	public int getWeeks() {
		int weeks = 1;
		try {
			weeks = Integer.parseInt(this.primary);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return weeks;
	}

}
