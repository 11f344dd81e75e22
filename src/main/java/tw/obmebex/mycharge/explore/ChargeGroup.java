package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Charges of one owner under a day. kindId is resolved with getAccount, not getCategory.
 */
public class ChargeGroup {

    final TransactionAdapter adapter;

    public BigDecimal total;
    public short kindId;

    DateGroup group;

    List<ChargeKindGroup> kinds;

    ChargeGroup(TransactionAdapter adapter, short kindId, DateGroup group) {
        this.adapter = adapter;
        total = BigDecimal.ZERO;
        kinds = new ArrayList<>();
        this.kindId = kindId;
        this.group = group;
    }
}
