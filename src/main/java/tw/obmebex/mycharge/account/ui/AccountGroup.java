/*
 * Plain data holder. Nothing here keeps sum in step with the kinds list, so code that adds a
 * KindGroup must also add its amount to sum.
 */
package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One account's kind groups for the day. The sum starts at zero, and accountId selects the owner
 * whose name and icon head the group.
 */
public class AccountGroup {
    final AccountPageAdapter adapter;
    BigDecimal sum;
    List<KindGroup> kinds;

    public short accountId;

    AccountGroup(AccountPageAdapter adapter, short accountId) {
        this.adapter = adapter;
        this.sum = BigDecimal.ZERO;
        this.kinds = new ArrayList<>();
        this.accountId = accountId;
    }
}
