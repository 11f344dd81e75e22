/*
 * Abstract base for reporting periods. Subclasses give the three package-visible strings their
 * meaning and compute start and end dates with getRange; periodId identifies the stored period.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.util.Date;

public abstract class Period implements Cloneable {

	private int periodId;
	String primary;
	String secondary;
	String tertiary;

	Period(int id, String p, String s, String ters) {
		this.periodId = id;
		this.primary = p;
		this.secondary = s;
		this.tertiary = ters;
	}

	public abstract String describe(Context context);

	public abstract Date[] getRange(Date ts);

	void setPeriodId(int id) {
		periodId = id;
	}

	public int getPeriodId() {
		return periodId;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same string references.
	 */
	public Period copy() throws CloneNotSupportedException {
		final Period ret;
		try {
			ret = (Period) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new CloneNotSupportedException();
		}
		return ret;
	}
}
