package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One account's days. The sum starts at zero, and accountId selects the owner whose name and icon
 * head the group.
 */
public class MonthGroup {
    final AccountPageAdapter adapter;
    BigDecimal sum;
    List<DayGroup> days;

    public short accountId;

    MonthGroup(AccountPageAdapter adapter, short accountId) {
        this.adapter = adapter;
        this.sum = BigDecimal.ZERO;
        this.days = new ArrayList<>();
        this.accountId = accountId;
    }
}
