package tw.obmebex.mycharge.feedback;

import java.math.BigDecimal;

/**
 * Both bounds must be non-negative and not both zero, and they are stored in order, so min is
 * never greater than max.
 */
public class AmountRange {
	public BigDecimal min;
	public BigDecimal max;
	final ExploreFilter filter;
	public AmountRange(ExploreFilter filter, int i, int j) {
		this.filter = filter;
		if (i < 0 || j < 0) {
			throw new IllegalArgumentException();
		}
		if (i == 0 && j == 0) {
			throw new IllegalArgumentException();
		}			
		this.min = new BigDecimal(Math.min(i, j));
		this.max = new BigDecimal(Math.max(i, j));
	}
}
