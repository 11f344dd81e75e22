/*
 * Wraps the owner items that computeBalances fills in the same order as the adapter's owner list.
 */
package tw.obmebex.mycharge.account;

import java.util.ArrayList;
import java.util.List;

public class OwnerList {

    public List<OwnerItem> owners;
    final OwnerListAdapter adapter;

    public OwnerList(OwnerListAdapter adapter){
        this.adapter = adapter;
        this.owners = new ArrayList<OwnerItem>();
    }

}
