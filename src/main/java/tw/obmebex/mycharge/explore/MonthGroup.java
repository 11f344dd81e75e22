/*
 * One month's node in the list tree, holding its DateGroup days and their total; DateGroupHolder
 * reads days to find a month's first day.
 */
package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MonthGroup {

    final TransactionAdapter adapter;

    public BigDecimal total;

    public int year;

    public int month;

    public MonthGroup(TransactionAdapter adapter) {
        this.adapter = adapter;
        this.total = BigDecimal.ZERO;
        days = new ArrayList<>();
    }

    List<DateGroup> days;

}
