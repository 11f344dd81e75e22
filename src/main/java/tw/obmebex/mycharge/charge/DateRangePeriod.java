/*
 * Fixed calendar range kept as yyyy-MM-dd strings, with the start in primary and the end in
 * secondary; an empty string leaves that side open. getFrom and getTo parse the strings back to
 * midnight dates, or null. getRange turns them into a half-open interval, and describe picks one
 * of four resource strings depending on which ends are set.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRangePeriod extends Period {

	DateRangePeriod(int id, String p, String s, String ters) {
		super(id, p, s, ters);
	}

	/**
	 * Both ends start as today, which gives a one-day range.
	 */
	public static DateRangePeriod createDefault() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return new DateRangePeriod(0, sdf.format(new Date()), sdf.format(new Date()), "");
	}

	@Override
	public String describe(Context context) {
		final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		final Date from = getFrom();
		final Date to = getTo();
		final String desc;
		if (from != null && to != null) {
			desc = context.getString(tw.obmebex.mycharge.R.string.recent_format_fromto_range_description, df.format(from), df.format(to));
		} else if (from != null) {
			desc = context.getString(tw.obmebex.mycharge.R.string.recent_format_fromto_only_from_description, df.format(from));
		} else if (to != null) {
			desc = context.getString(tw.obmebex.mycharge.R.string.recent_format_fromto_only_to_description, df.format(to));
		} else {
			desc = context.getString(tw.obmebex.mycharge.R.string.recent_format_fromto_unpick_description);
		}
		return desc;
	}

	public void setRange(Date from, Date to) {
		Date d1 = from;
		Date d2 = to;
		// Ends given in reverse order are swapped, so primary never holds the later day when both
		// are set; a null side is stored as an empty string.
		if (d1 != null && d2 != null && d1.compareTo(d2) > 0) {
			d1 = to;
			d2 = from;
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		primary = d1 != null ? sdf.format(d1) : "";
		secondary = d2 != null ? sdf.format(d2) : "";
	}

	@Override
	public Date[] getRange(Date ts) {
		final Date from = getFrom();
		Date to = getTo();
		// The end becomes midnight after the "to" day, so the range includes that whole last day;
		// the passed ts is not used.
		if (to != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(to);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.DATE, 1); // push to next day
			to = c.getTime();
		}
		return new Date[] { from, to };
	}

	public Date getFrom() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		try {
			d1 = sdf.parse(this.primary);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return d1;
	}

	/**
	 * Unlike setRange, this setter does not reorder the value against the stored end.
	 */
	public void setFrom(Date from) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		primary = from != null ? sdf.format(from) : "";
	}

	public Date getTo() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		try {
			d1 = sdf.parse(this.secondary);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return d1;
	}

}
