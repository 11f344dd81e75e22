/*
 * Plain data node for one kind inside an account group. Code that appends a charge to items must
 * also add its amount to sum, since nothing here keeps the two in step.
 */
package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.Charge;

/**
 * One day's charges of a single kind. The sum starts at zero, and first marks the group drawn as
 * the top card.
 */
public class KindGroup {
    final AccountPageAdapter adapter;
    boolean first;
    BigDecimal sum;
    List<Charge> items;

    public short kindId;

    KindGroup(AccountPageAdapter adapter, short kindId) {
        this.adapter = adapter;
        this.first = false;
        this.sum = BigDecimal.ZERO;
        this.items = new ArrayList<>();
        this.kindId = kindId;
    }
}
