/*
 * Holds the charges of one category under a day, with their total starting at zero and a link back
 * to the DateGroup above them.
 */
package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.Charge;

public class ChargeKindGroup {

    final TransactionAdapter adapter;

    public BigDecimal total;
    /**
     * Category id, which ChargeKindGroupHolder resolves with getCategory.
     */
    public short kindId;
    public short accountId;

    DateGroup group;

    public List<Charge> charges;

    ChargeKindGroup(TransactionAdapter adapter, short kindId, short accountId, DateGroup group) {
        this.adapter = adapter;
        total = BigDecimal.ZERO;
        charges = new ArrayList<>();

        this.kindId = kindId;
        this.accountId = accountId;
        this.group = group;
    }
}
