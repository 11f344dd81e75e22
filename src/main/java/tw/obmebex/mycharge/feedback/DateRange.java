package tw.obmebex.mycharge.feedback;

import java.util.Date;

/**
 * Stores the two dates in order, so start is never after end. Null dates are rejected.
 */
public class DateRange {
	public Date start;
	public Date end;
	final ExploreFilter filter;
	public DateRange(ExploreFilter filter, Date a, Date b) {
		this.filter = filter;
		if (a != null && b != null) {
			this.start = (a.before(b) ? a : b);
			this.end = (a.after(b) ? a : b);
		} else {
			throw new IllegalArgumentException();
		}
	}
}
