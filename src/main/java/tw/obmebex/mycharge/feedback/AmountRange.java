/*
 * Holds an inclusive amount range for a filter, built from two non-negative ints in either order.
 * Any negative value, or two zeros, throws IllegalArgumentException.
 */
package tw.obmebex.mycharge.feedback;

import java.math.BigDecimal;

public class AmountRange {
	public BigDecimal min;
	public BigDecimal max;
	final ExploreFilter filter;
	public AmountRange(ExploreFilter filter, int amount1, int amount2) {
		this.filter = filter;
		if (amount1 < 0 || amount2 < 0) {
			throw new IllegalArgumentException();
		}
		if (amount1 == 0 && amount2 == 0) {
			throw new IllegalArgumentException();
		}			
		this.min = new BigDecimal(Math.min(amount1, amount2));
		this.max = new BigDecimal(Math.max(amount1, amount2));
	}
}
