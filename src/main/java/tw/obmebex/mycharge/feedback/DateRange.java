/*
 * Holds a filter's date range with start not after end, whatever the argument order. A null date
 * throws IllegalArgumentException.
 */
package tw.obmebex.mycharge.feedback;

import java.util.Date;

public class DateRange {
	public Date start;
	public Date end;
	final ExploreFilter filter;
	public DateRange(ExploreFilter filter, Date date1, Date date2) {
		this.filter = filter;
		if (date1 != null && date2 != null) {
			this.start = (date1.before(date2) ? date1 : date2);
			this.end = (date1.after(date2) ? date1 : date2);
		} else {
			throw new IllegalArgumentException();
		}
	}
}
