/*
 * Holds one owner's running balances, which all start at zero and are added to by
 * OwnerListAdapter's computeBalances. ownerId is compared with entry ids to decide which item an
 * entry adds to.
 */
package tw.obmebex.mycharge.account;

import java.math.BigDecimal;

public class OwnerItem {

    public short ownerId;
    final OwnerListAdapter adapter;

    BigDecimal totalBalance; // 總現成
    BigDecimal dayBalance; // 當日結餘
    BigDecimal weekBalance; // 當週結餘
    BigDecimal monthBalance; // 當月結餘
    BigDecimal yearBalance; // 當年結餘

    public OwnerItem(OwnerListAdapter adapter, short ownerId){
        this.adapter = adapter;
        this.totalBalance = BigDecimal.ZERO;
        this.dayBalance = BigDecimal.ZERO;
        this.weekBalance = BigDecimal.ZERO;
        this.monthBalance = BigDecimal.ZERO;
        this.yearBalance = BigDecimal.ZERO;
        this.ownerId = ownerId;
    }
}
