/*
 * Top node of the list tree, holding its MonthGroup children and their total, which starts at
 * zero.
 */
package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YearGroup {

    final TransactionAdapter adapter;

    public BigDecimal total;

    public YearGroup(TransactionAdapter adapter) {
        this.adapter = adapter;
        total = BigDecimal.ZERO;
        months = new ArrayList<>();
    }

    List<MonthGroup> months;

}
