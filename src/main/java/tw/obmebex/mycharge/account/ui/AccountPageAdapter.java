/*
 * Feeds an ExpandableListView with one account's charges, grouped by kind, with a running total
 * for each group and for the account. rebuild sorts the caller's entries list in place, newest
 * first, and buckets it into a new AccountGroup whose kinds list drives every group and child
 * getter at an offset of one. notifyDataSetChanged reruns rebuild before notifying the list, so
 * callers change the shared entries list and then call it. Each row view keeps a holder in its tag
 * and is rebound on every getView call, and the group or child type picks which layout and holder
 * a row uses.
 */
package tw.obmebex.mycharge.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

/**
 * Group 0 is the account summary (AccountGroup), groups 1..n are summary.kinds[pos-1], and the last
 * group is a childless footer. With no entries there are only two groups.
 */
public class AccountPageAdapter extends BaseExpandableListAdapter {
    /**
     * Group view type ids. ExpandableListView requires each returned type to lie in 0 to
     * getGroupTypeCount()-1, and it recycles a convertView only into rows of the same type.
     */
    private final int groupOwnerType = 0;
    private final int groupKindType = 1;
    private final int groupFooterType = 2;
    private final int groupSpareType = 3;
    /**
     * Child view type ids. They must stay in 0 to getChildTypeCount()-1, which is 2 here.
     */
    private final int childRowType = 0;
    private final int childTransferType = 1;
    private final int childSpareType = 2;

    /**
     * This is the caller's list, not a copy, so rebuild's in-place sort also reorders it for the
     * caller.
     */
    private List<Charge> entries;
    private List<Object> rows;
    /**
     * Replaced by a new object on each rebuild. Only its accountId is carried from one build to
     * the next.
     */
    AccountGroup summary;
    Context context;
    ExpandableListView listView;
    AdapterView.OnItemClickListener itemClickListener;

    public AccountPageAdapter(ExpandableListView listView,
                              ChargeOwner account, 
                              List<Charge> entries,
                              AdapterView.OnItemClickListener itemClickListener) {
        this.listView = listView;
        this.listView.setOnItemClickListener(null);
        this.itemClickListener = itemClickListener;
        this.context = this.listView.getContext();
        // summary and context must both be set before rebuild runs, because rebuild reads
        // this.summary.accountId and builds the repository lookup from context.
        this.summary = new AccountGroup(this, account.getId());
        this.entries = entries;
        rebuild();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only valid for kind groups: group 0 would index -1 and the footer would index
        // kinds.size(). getChildrenCount returns 0 for both, so the list never asks for their
        // children.
        return summary.kinds.get(groupPosition - 1).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Builds the id from the two positions, for example group 2, child 5 gives 205.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Must agree with the switch in getChildView, because a convertView is only recycled into
        // a child of the same type.
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof TransferCharge) {
            return childTransferType;
        }
        else {
            return childRowType;
        }
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // Only the two child types can occur, so one of the cases always replaces convertView.
        switch (getChildType(groupPosition, childPosition)) {
            case childRowType:
                convertView = createRowChildView(groupPosition,
                        childPosition, convertView, parent);
                break;

            case childTransferType:
                convertView = createTransferChildView(groupPosition,
                        childPosition, convertView, parent);
                break;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This check has to come before the lookup below. For the footer, groupPosition - 1 equals
        // kinds.size() and would be out of range.
        if (groupPosition == 0 || groupPosition == getGroupCount() - 1) {
            return 0;
        }
        return summary.kinds.get(groupPosition - 1).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return summary;
        }
        else if (groupPosition == getGroupCount() - 1) {
            // The footer has no model object. getGroupView never calls getGroup for the footer
            // type, so this null is not cast.
            return null;
        }
        return summary.kinds.get(groupPosition - 1);
    }

    @Override
    public int getGroupCount() {
        // For example, 3 kinds give 5 groups: 0 is the summary, 1 to 3 are kinds, and 4 is the
        // footer.
        return summary.kinds.size() + 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition == 0) {
            return groupOwnerType;
        }
        else if (groupPosition == getGroupCount() - 1) {
            return groupFooterType;
        }
        return groupKindType;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        switch (getGroupType(groupPosition)) {
            case groupOwnerType:
                convertView = createOwnerGroupView(groupPosition,
                        convertView, parent);
                break;

            case groupKindType:
                convertView = createKindGroupView(groupPosition,
                        convertView, parent);
                break;

            case groupFooterType:
                // A recycled footer view needs no rebinding because it only carries a background,
                // and footer-type views are only reused for the footer.
                if (convertView == null) {
                    convertView = new View(this.context);
                    convertView.setBackgroundResource(R.drawable.n2_account_card_btm);
                }
                break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are derived from positions, and those change whenever rebuild regroups the
        // entries.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before the base notification so that observers re-query the getters against the new
        // summary.
        rebuild();
        super.notifyDataSetChanged();
    }

    private void rebuild() {
        // Newest date first, equal dates ordered by descending timestamp
        for (int i = this.entries.size() - 1; i > 0; i--) {
            for (int j = 0; j <= i - 1; j++) {
                Charge c1 = this.entries.get(j);
                Charge c2 = this.entries.get(j + 1);
                int cmp = c1.getDate().compareTo(c2.getDate());
                if (cmp < 0) {
                    Collections.swap(this.entries, j, j + 1);
                }
                else if (cmp == 0) {
                    if (c1.getTimestamp() < c2.getTimestamp()) {
                        Collections.swap(this.entries, j, j + 1);
                    }
                }
            }
        }
        // Used below to look up each kind's category and choose the sign of an amount.
        ChargeRepository rep = DataManager.getInstance(this.context).getRepository();
        // Builds into a fresh AccountGroup and swaps it in only at the end, so the getters never see
        // a partial build.
        AccountGroup summary = new AccountGroup(this, this.summary.accountId);
        for (Charge c : this.entries) {
            // Transfers are collected in a single group with id -1
            if (c.getOwnerId() == -1) {
                // The cast assumes that every charge with owner id -1 is a TransferCharge.
                TransferCharge trc = (TransferCharge) c;
                KindGroup item = null;
                for (KindGroup i : summary.kinds) {
                    if (i.kindId == -1) {
                        item = i;
                        break;
                    }
                }
                // The transfer group is created before the direction check, so a transfer that
                // involves neither side can leave it in place with no items.
                if (item == null) {
                    item = new KindGroup(this, (short)-1);
                    summary.kinds.add(item);
                }
                // When the shown account is the paying side, the amount is subtracted. For
                // example, a transfer of 100 out lowers both the transfer group sum and the
                // account sum by 100. When it is the receiving side, the amount is added instead.
                if (trc.getKindId() == summary.accountId) {
                    item.items.add(trc);
                    item.sum = item.sum.subtract(trc.getAmount());
                    summary.sum = summary.sum.subtract(trc.getAmount());
                }
                else if (trc.getTransferOwnerId() == summary.accountId){
                    item.items.add(trc);
                    item.sum = item.sum.add(trc.getAmount());
                    summary.sum = summary.sum.add(trc.getAmount());
                }
                continue;
            }
            // Kind groups appear in the order of their first entry in the newest-first list, so
            // the kind with the newest charge becomes group 1.
            KindGroup item = null;
            for (KindGroup i : summary.kinds) {
                if (c.getOwnerId() == i.kindId) {
                    item = i;
                    break;
                }
            }
            if (item == null) {
                item = new KindGroup(this, c.getOwnerId());
                summary.kinds.add(item);
            }

            item.items.add(c);
            // In a positive category the amount always counts up: 30 and -30 both add 30.
            // Otherwise the amount is negated, so 30 adds -30 and -30 adds 30.
            BigDecimal amount =
                    rep.getCategory(item.kindId).isPositive()
                            ? c.getAmount().abs()
                            : c.getAmount().negate();
            item.sum = item.sum.add(amount);
            summary.sum = summary.sum.add(amount);
        }

        List<Object> tmp = new ArrayList<>();
        tmp.add(summary);
        for (int i = 0; i < summary.kinds.size(); i++) {
            KindGroup item = summary.kinds.get(i);
            // Only the kind group at index 0 is marked first. Every group here is newly built, so
            // no group from an earlier build keeps the mark.
            if (i == 0) {
                item.first = true;
            }
            tmp.add(item);
        }
        // rows follows group order: summary, kinds, then footer.
        tmp.add(new FooterItem(this));
        this.rows = tmp;
        // Assigned after rows, so the getters switch to the new groups only once the build is
        // complete.
        this.summary = summary;
    }


    private View createRowChildView(int groupPosition, int childPosition,
                                    View convertView, ViewGroup parent) {
        View row = null;
        ChargeItemHolder holder;
        // Inflates and looks up the views only for a new row. A recycled row reuses the holder
        // stored in its tag and is rebound below.
        if (convertView == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.n2_fgm_account_page_item_row, null);
            holder = new ChargeItemHolder(this, row,
                    (ImageView) row.findViewById(R.id.name),
                    (TextView) row.findViewById(R.id.total),
                    (TextView) row.findViewById(R.id.comment));
            row.setTag(holder);
        }
        else {
            row = convertView;
            // The cast holds because child-type recycling means a row-type convertView always came
            // from this method.
            holder = (ChargeItemHolder) row.getTag();
        }

        holder.bind(groupPosition, childPosition,
                (Charge) (getChild(groupPosition, childPosition)));

        return row;

    }

    private View createTransferChildView(int groupPosition, int childPosition,
                                         View convertView, ViewGroup parent) {
        View row = null;
        TransferItemHolder holder;
        if (convertView == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.n2_fgm_account_page_item_transfer, null);
            holder = new TransferItemHolder(this, row,
                    (ImageView) row.findViewById(R.id.arrow),
                    (TextView) row.findViewById(R.id.owner),
                    (TextView) row.findViewById(R.id.total),
                    (TextView) row.findViewById(R.id.comment));
            row.setTag(holder);
        }
        else {
            row = convertView;
            // This convertView came from this method through transfer-type recycling, so its tag
            // is a TransferItemHolder.
            holder = (TransferItemHolder) row.getTag();
        }

        holder.bind(groupPosition, childPosition,
                (TransferCharge) (getChild(groupPosition, childPosition)));

        return row;
    }

    private View createOwnerGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View row = null;
        GroupHolder holder;
        if (convertView == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.n2_fgm_account_page_item_owner, null);
            holder = new GroupHolder(this, row,
                    (TextView) row.findViewById(R.id.name),
                    (ImageView) row.findViewById(R.id.icon),
                    (ViewGroup) row.findViewById(R.id.label),
                    row.findViewById(R.id.bg),
                    (ImageView) row.findViewById(R.id.advance));
            row.setTag(holder);
        }
        else {
            row = convertView;
            holder = (GroupHolder) row.getTag();
        }

        // getGroup(0) returns summary, which is why this cast to AccountGroup holds.
        holder.bind(groupPosition, (AccountGroup) getGroup(groupPosition));

        return row;

    }

    private View createKindGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View row = null;
        KindGroupHolder holder;
        if (convertView == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.n2_fgm_account_page_item_kind, null);
            holder = new KindGroupHolder(this, row,
                    (TextView) row.findViewById(R.id.name),
                    (TextView) row.findViewById(R.id.total),
                    (ImageView) row.findViewById(R.id.icon));
            row.setTag(holder);
        }
        else {
            row = convertView;
            holder = (KindGroupHolder) row.getTag();
        }

        // Kind positions 1 to kinds.size() return a KindGroup from getGroup.
        holder.bind(groupPosition, (KindGroup)(getGroup(groupPosition)));

        return row;
    }
}
