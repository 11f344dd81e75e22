/*
 * Period covering the current month plus N-1 earlier ones, with N kept in primary and read as 1
 * when it cannot be parsed.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class RecentMonthsPeriod extends Period {

	RecentMonthsPeriod(int id, String p, String s, String ters) {
		super(id, p, s, ters);
	}

	public static RecentMonthsPeriod createDefault() {
		return new RecentMonthsPeriod(0, "1", "", "");
	}

	@Override
	public String describe(Context context) {
		final String[] months = context.getResources().getStringArray(tw.obmebex.mycharge.R.array.unit_recent_last_months);
		// getMonths() must be at least 1 and no larger than the resource array, because it indexes
		// the array directly.
		return context.getString(tw.obmebex.mycharge.R.string.recent_format_months_description, months[getMonths() - 1]);
	}

	public void setMonths(int months) {
		if (months > 0) {
			this.primary = months + "";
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
		c.set(Calendar.DATE, 1); // first day of this month
		// For example, months 3 with ts in May runs from March 1st at 00:00 up to midnight after
		// ts.
		int months = getMonths();
		if (months > 1) {
			c.add(Calendar.MONTH, -(months - 1));
			c.set(Calendar.DATE, 1); // first day of the month
		}
		return new Date[] { c.getTime(), end };
	}

	public int getMonths() {
		int months = 1;
		try {
			months = Integer.parseInt(this.primary);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return months;
	}

}
