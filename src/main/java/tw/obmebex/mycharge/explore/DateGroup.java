/*
 * One day's node in the list tree, holding its ChargeGroup children and their total, which starts
 * at zero.
 */
package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DateGroup {

    final TransactionAdapter adapter;

    public BigDecimal total;

    public int day;

    public int year;

    /**
     * DateGroupHolder passes month straight to Calendar.set, so it follows Calendar's zero-based
     * months.
     */
    public int month;

    public DateGroup(TransactionAdapter adapter) {
        this.adapter = adapter;
        total = BigDecimal.ZERO;
        children = new ArrayList<>();
    }

    List<ChargeGroup> children;
}
