/*
 * Turns a list of charges into a flat list of expandable groups for an expandable RecyclerView.
 * rebuildItems sorts the charges and walks them from newest to oldest. It files each one into a
 * tree of month, day, owner and kind groups under a root, adding the charge's signed amount to the
 * totals at every level. It then flattens days, owners and kinds into items, where each kind
 * group's charges become its children. The library's position-based callbacks read items by index,
 * and findDay, findMonth, indexOf and getItem let the loader and click handlers map between groups
 * and positions.
 */
package tw.obmebex.mycharge.explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

public class TransactionAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter {
    Context context;
    private LayoutInflater inflater;
    ItemClickCallback listener;
    private List<Charge> transactions;
    private List<ChargeOwner> accounts;
    /**
     * Replaced by a fresh root each time rebuildItems runs, so this first instance lasts only
     * until the constructor's rebuild.
     */
    YearGroup root = new YearGroup(this);
    /**
     * Flattened rows in display order. Its index is the group position the library passes to every
     * callback. Month groups and the root never appear in it.
     */
    List<Object> items;
    /**
     * These values are returned by getGroupItemViewType and switched on by createGroupHolder and
     * bindGroupHolder, so all three must agree on each value.
     */
    private final int GROUP_TYPE_DATE = 0;
    private final int GROUP_TYPE_OWNER = 1;
    private final int GROUP_TYPE_KIND = 2;
    private final int GROUP_TYPE_OTHER = 3;
    /**
     * Child view types, chosen by getChildItemViewType: a plain charge row or a transfer row.
     */
    private final int CHILD_TYPE_ROW = 0;
    private final int CHILD_TYPE_TRANSFER = 1;
    private final int CHILD_TYPE_ENTRY = 2;
    private RecyclerView recyclerView;

    public TransactionAdapter(RecyclerView recyclerView, List<Charge> transactions,
                              List<ChargeOwner> accounts, ItemClickCallback listener) {
        super();
        context = recyclerView.getContext();
        inflater = LayoutInflater.from(context);
        // A null or empty account list is stored as null, which rebuildItems reads as no account
        // filter, so every side of every transfer is shown.
        this.accounts = (accounts != null && accounts.size() > 0) ? accounts : null;
        this.recyclerView = recyclerView;
        this.transactions = transactions;
        this.listener = listener;
        // Stable ids come from getGroupId and getChildId.
        setHasStableIds(true);
        registerAdapterDataObserver(new TransactionAdapterObserver(this));
        // context, accounts and transactions must be set before this call, because rebuildItems
        // reads the repository through context and the filter from accounts.
        rebuildItems();
    }

    /**
     * Starts with an in-place bubble sort, ascending by date with ties broken by timestamp, which
     * also reorders the caller's list. For example, two charges on the same day with timestamps 9
     * and 5 are swapped so that 5 comes first. Each outer pass moves the latest remaining charge
     * to the end. An empty or one-element list is left as is.
     */
    private void rebuildItems() {
        // sort by date, then by timestamp
        for (int i = transactions.size() - 1; i > 0; i--) {
            for (int j = 0; j <= i - 1; j++) {
                Charge c1 = transactions.get(j);
                Charge c2 = transactions.get(j + 1);
                int sc = c1.getDate().compareTo(c2.getDate());
                if (sc > 0)
                    Collections.swap(transactions, j, j + 1);
                else if (sc == 0) {
                    if (c1.getTimestamp() > c2.getTimestamp()) {
                        Collections.swap(transactions, j, j + 1);
                    }
                }
            }
        }
        ChargeRepository repository = DataManager.getInstance(context).getRepository();
        Calendar calendar = Calendar.getInstance();
        MonthGroup monthGroup;
        DateGroup dateGroup;
        ChargeGroup chargeGroup;
        ChargeKindGroup chargeKindGroup;
        // A new root discards the tree from any earlier build.
        root = new YearGroup(this);
        // Walking backwards visits the newest charge first. Groups are appended as they are first
        // met, so months, days and their groups come out newest first.
        for (int cn = transactions.size() - 1; cn >= 0; cn--) {
            Charge charge = transactions.get(cn);
            boolean include;
            calendar.setTime(charge.getDate());
            // An owner id of -1 marks a transfer. It is cast to TransferCharge and filed twice:
            // under the account from getKindId as the outgoing side, and under the account from
            // getTransferOwnerId as the incoming side.
            if (charge.getOwnerId() == -1) {
                //transfer charge
                monthGroup = null;
                for (MonthGroup m : root.months) {
                    if (calendar.get(Calendar.YEAR) == m.year && calendar.get(Calendar.MONTH) == m.month) {
                        monthGroup = m;
                        break;
                    }
                }
                // Unlike the entry branch, a new month or day is not attached here. It is attached
                // only when a side of the transfer is included, so a transfer with both accounts
                // filtered out adds no day row.
                if (monthGroup == null) {
                    monthGroup = new MonthGroup(this);
                    monthGroup.year = calendar.get(Calendar.YEAR);
                    monthGroup.month = calendar.get(Calendar.MONTH);
                }
                dateGroup = null;
                for (DateGroup g : monthGroup.days) {
                    if (calendar.get(Calendar.DAY_OF_MONTH) == g.day) {
                        dateGroup = g;
                        break;
                    }
                }
                if (dateGroup == null) {
                    dateGroup = new DateGroup(this);
                    dateGroup.year = calendar.get(Calendar.YEAR);
                    dateGroup.month = calendar.get(Calendar.MONTH);
                    dateGroup.day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                TransferCharge transferCharge = (TransferCharge) charge;
                chargeGroup = null;
                for (ChargeGroup g : dateGroup.children) {
                    if (transferCharge.getKindId() == g.kindId) {
                        chargeGroup = g;
                        break;
                    }
                }
                // The group is created only if the repository returns an account for the id;
                // otherwise this side is skipped.
                if (chargeGroup == null) {
                    ChargeOwner owner = repository.getAccount(transferCharge.getKindId());
                    if (owner != null) {
                        chargeGroup = new ChargeGroup(this, owner.getId(), dateGroup);
                    }
                }
                if (chargeGroup != null) {
                    // With an account filter, a side is kept only when its account id appears in
                    // the filter list.
                    if (accounts == null) {
                        include = true;
                    } else {
                        include = false;
                        for (ChargeOwner owner : accounts) {
                            if (owner.getId() == chargeGroup.kindId) {
                                include = true;
                                break;
                            }
                        }
                    }
                    if (include) {
                        chargeKindGroup = null;
                        for (ChargeKindGroup g : chargeGroup.kinds) {
                            // Transfer kind groups are found by comparing the transfer's owner id,
                            // which is -1 here, with each kind group's kindId.
                            if (transferCharge.getOwnerId() == g.kindId) {
                                chargeKindGroup = g;
                                break;
                            }
                        }
                        if (chargeKindGroup == null) {
                            chargeKindGroup = new ChargeKindGroup(this, (short) -1, chargeGroup.kindId, dateGroup);
                            chargeGroup.kinds.add(chargeKindGroup);
                        }
                        if (!dateGroup.children.contains(chargeGroup)) {
                            dateGroup.children.add(chargeGroup);
                        }
                        if (!monthGroup.days.contains(dateGroup)) {
                            monthGroup.days.add(dateGroup);
                        }
                        if (!root.months.contains(monthGroup)) root.months.add(monthGroup);
                        // The same transfer object is added on both sides, so it shows as a child
                        // row twice when both accounts are included.
                        chargeKindGroup.charges.add(transferCharge);
                        // outgoing side of the transfer
                        BigDecimal ca = transferCharge.getAmount();
                        // The outgoing side subtracts the amount. For example, a transfer of 100
                        // lowers the source group, its day, its month and the root by 100. The
                        // incoming side adds 100 back, so the day total is unchanged when both
                        // sides are shown.
                        chargeKindGroup.total = chargeKindGroup.total.subtract(ca);
                        chargeGroup.total = chargeGroup.total.subtract(ca);
                        dateGroup.total = dateGroup.total.subtract(ca);
                        monthGroup.total = monthGroup.total.subtract(ca);
                        root.total = root.total.subtract(ca);
                    }
                }
                // The search restarts for the destination account, which may already have a group
                // in this day.
                chargeGroup = null;
                for (ChargeGroup g : dateGroup.children) {
                    if (transferCharge.getTransferOwnerId() == g.kindId) {
                        chargeGroup = g;
                        break;
                    }
                }
                if (chargeGroup == null) {
                    ChargeOwner owner = repository.getAccount(transferCharge.getTransferOwnerId());
                    if (owner != null) {
                        chargeGroup = new ChargeGroup(this, owner.getId(), dateGroup);
                    }
                }
                if (chargeGroup != null) {
                    if (accounts == null) {
                        include = true;
                    } else {
                        include = false;
                        for (ChargeOwner owner : accounts) {
                            if (owner.getId() == chargeGroup.kindId) {
                                include = true;
                                break;
                            }
                        }
                    }
                    if (include) {
                        chargeKindGroup = null;
                        for (ChargeKindGroup g : chargeGroup.kinds) {
                            if (transferCharge.getOwnerId() == g.kindId) {
                                chargeKindGroup = g;
                                break;
                            }
                        }
                        if (chargeKindGroup == null) {
                            chargeKindGroup = new ChargeKindGroup(this, (short) -1, chargeGroup.kindId, dateGroup);
                            chargeGroup.kinds.add(chargeKindGroup);
                        }
                        if (!dateGroup.children.contains(chargeGroup)) {
                            dateGroup.children.add(chargeGroup);
                        }
                        if (!monthGroup.days.contains(dateGroup)) {
                            monthGroup.days.add(dateGroup);
                        }
                        if (!root.months.contains(monthGroup)) root.months.add(monthGroup);
                        chargeKindGroup.charges.add(transferCharge);
                        // incoming side of the transfer
                        BigDecimal ca = transferCharge.getAmount().abs();
                        // abs makes the incoming side's contribution positive whatever the stored
                        // sign.
                        chargeKindGroup.total = chargeKindGroup.total.add(ca);
                        chargeGroup.total = chargeGroup.total.add(ca);
                        dateGroup.total = dateGroup.total.add(ca);
                        monthGroup.total = monthGroup.total.add(ca);
                        root.total = root.total.add(ca);
                    }
                }
            } else {
                //entry charge
                monthGroup = null;
                // In this branch the month, day and owner groups are attached as soon as they are
                // created, since entries are not filtered by account.
                for (MonthGroup m : root.months) {
                    if (calendar.get(Calendar.YEAR) == m.year && calendar.get(Calendar.MONTH) == m.month) {
                        monthGroup = m;
                        break;
                    }
                }
                if (monthGroup == null) {
                    monthGroup = new MonthGroup(this);
                    monthGroup.year = calendar.get(Calendar.YEAR);
                    monthGroup.month = calendar.get(Calendar.MONTH);
                    root.months.add(monthGroup);
                }
                dateGroup = null;
                for (DateGroup g : monthGroup.days) {
                    if (calendar.get(Calendar.DAY_OF_MONTH) == g.day) {
                        dateGroup = g;
                        break;
                    }
                }
                if (dateGroup == null) {
                    dateGroup = new DateGroup(this);
                    dateGroup.year = calendar.get(Calendar.YEAR);
                    dateGroup.month = calendar.get(Calendar.MONTH);
                    dateGroup.day = calendar.get(Calendar.DAY_OF_MONTH);
                    monthGroup.days.add(dateGroup);
                }
                chargeGroup = null;
                for (ChargeGroup g : dateGroup.children) {
                    if (charge.getKindId() == g.kindId) {
                        chargeGroup = g;
                        break;
                    }
                }
                if (chargeGroup == null) {
                    // Here ChargeGroup is keyed by the charge's kind id, whereas transfer groups
                    // are keyed by account id.
                    chargeGroup = new ChargeGroup(this, charge.getKindId(), dateGroup);
                    dateGroup.children.add(chargeGroup);
                }
                chargeKindGroup = null;
                for (ChargeKindGroup g : chargeGroup.kinds) {
                    if (charge.getOwnerId() == g.kindId) {
                        chargeKindGroup = g;
                        break;
                    }
                }
                if (chargeKindGroup == null) {
                    // Matched by comparing the charge's owner id with each kind group's kindId,
                    // and that kindId is what picks the category below.
                    chargeKindGroup = new ChargeKindGroup(this, charge.getOwnerId(), chargeGroup.kindId, dateGroup);
                    chargeGroup.kinds.add(chargeKindGroup);
                }
                BigDecimal cBig;
                chargeKindGroup.charges.add(charge);
                // Positive categories add the absolute amount and all others add the negated
                // amount. For example, an amount of 50 adds +50 under a positive category and -50
                // otherwise, at all five levels.
                if (repository.getCategory(chargeKindGroup.kindId).isPositive()) {
                    cBig = charge.getAmount().abs();
                } else {
                    cBig = charge.getAmount().negate();
                }
                chargeKindGroup.total = chargeKindGroup.total.add(cBig);
                chargeGroup.total = chargeGroup.total.add(cBig);
                dateGroup.total = dateGroup.total.add(cBig);
                monthGroup.total = monthGroup.total.add(cBig);
                root.total = root.total.add(cBig);
            }
        }
        // The flattening order is day, then each owner group, then its kind groups. Positions in
        // items depend on this order, and the loader's search for a charge relies on kind groups
        // following their day.
        List<Object> constructed = new ArrayList<>();
        for (MonthGroup month : root.months) {
            for (DateGroup day : month.days) {
                constructed.add(day);
                for (ChargeGroup c : day.children) {
                    constructed.add(c);
                    for (ChargeKindGroup k : c.kinds) {
                        constructed.add(k);
                    }
                }
            }
        }
        items = constructed;
    }

    /**
     * Linear search using equals. Returns the position in items, or -1 when absent. item must not
     * be null, because equals is called on it.
     */
    public int indexOf(Object item) {
        int index = -1;
        for (Object i : items) {
            index++;
            if (item.equals(i)) return index;
        }

        return -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getChildCount is zero for every group except kind groups, so child positions only exist
        // under a ChargeKindGroup. The id is the charge's own id.
        ChargeKindGroup ckg = (ChargeKindGroup) items.get(groupPosition);
        return ckg.charges.get(childPosition).getId();
    }

    /**
     * Searches only the built tree, so a day with no shown charges returns null. month is
     * zero-based, as from Calendar.MONTH.
     */
    public DateGroup findDay(int year, int month, int day) {
        DateGroup found = null;
        for (MonthGroup mg : root.months) {
            if (mg.year == year && mg.month == month) {
                for (DateGroup dg : mg.days) {
                    if (dg.day == day) {
                        found = dg;
                        break;
                    }
                }
                if (found != null) break;
            }
        }
        return found;
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        // The cast relies on createGroupHolder and createChildHolder returning
        // AbstractExpandableItemViewHolder subclasses.
        bindGroupHolder((com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildHolder((com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandChildren((com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder) holder, groupPosition, x, y, expand);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        return createGroupHolder(viewGroup, viewType);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Transfers get their own row layout; every other charge uses the plain row type.
        ChargeKindGroup group = (ChargeKindGroup) items.get(groupPosition);
        int type = CHILD_TYPE_ROW;
        Charge charge = group.charges.get(childPosition);
        if (charge instanceof TransferCharge) {
            type = CHILD_TYPE_TRANSFER;
        }
        return type;
    }

    @Override
    public int getChildCount(int groupPosition) {
        int size = 0;
        Object item = items.get(groupPosition);
        // Date and owner groups report zero children, so they cannot expand.
        if (item instanceof ChargeKindGroup) {
            size = ((ChargeKindGroup) item).charges.size();
        }
        return size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return createChildHolder(viewGroup, viewType);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the row position itself, so it names a slot in items and not a particular
        // group, and it changes when rows shift.
        return groupPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // ChargeKindGroup is tested before ChargeGroup. Anything else, which means the date
        // groups, falls back to the date type.
        int type = GROUP_TYPE_DATE;
        Object item = items.get(groupPosition);
        if (item instanceof ChargeKindGroup)
            type = GROUP_TYPE_KIND;
        else if (item instanceof ChargeGroup)
            type = GROUP_TYPE_OWNER;
        return type;
    }

    public boolean canExpandChildren(com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        boolean can = false;
        // Expansion is allowed only for groups with at least one child; the touch coordinates and
        // direction are not used.
        if (getChildCount(groupPosition) != 0) can = true;
        return can;
    }

    public void bindChildHolder(com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Holders bind themselves from positions. A type outside the two known values binds
        // nothing.
        switch (viewType) {
            case CHILD_TYPE_ROW:
                ChargeItemHolder item = (ChargeItemHolder) holder;
                item.bind(groupPosition, childPosition);
                break;
            case CHILD_TYPE_TRANSFER:
                TransferItemHolder vh = (TransferItemHolder) holder;
                vh.bind(groupPosition, childPosition);
                break;
        }
    }

    public void bindGroupHolder(com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder holder, int groupPosition, int viewType) {
        switch (viewType) {
            case GROUP_TYPE_DATE:
                DateGroupHolder dh = (DateGroupHolder) holder;
                dh.bind(groupPosition);
                break;
            case GROUP_TYPE_OWNER:
                ChargeGroupHolder ch = (ChargeGroupHolder) holder;
                ch.bind(groupPosition);
                break;
            case GROUP_TYPE_KIND:
                ChargeKindGroupHolder kh = (ChargeKindGroupHolder) holder;
                kh.bind(groupPosition);
                break;
        }
    }

    //child type
    //0: regular charge item
    //1: transfer item

    public com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder createChildHolder(ViewGroup viewGroup, int viewType) {
        ExploreChildHolder holder = null;
        switch (viewType) {
            case CHILD_TYPE_ROW:
                // Rows are inflated without a parent. An unknown view type leaves holder null, and
                // null is returned.
                holder = new ChargeItemHolder(this, inflater.inflate(R.layout.n2_fgm_explore_list_item_row, null));
                break;
            case CHILD_TYPE_TRANSFER:
                holder = new TransferItemHolder(this, inflater.inflate(R.layout.n2_fgm_explore_list_item_transfer, null));
                break;
        }
        return holder;
    }

    //group type
    //0: date
    //1: account
    //2: charge kind

    public com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder createGroupHolder(ViewGroup viewGroup, int viewType) {
        ExploreGroupHolder holder = null;
        switch (viewType) {
            case GROUP_TYPE_DATE:
                holder = new DateGroupHolder(this, inflater.inflate(R.layout.n2_fgm_explore_list_item_date, null));
                break;
            case GROUP_TYPE_OWNER:
                holder = new ChargeGroupHolder(this, inflater.inflate(R.layout.n2_fgm_explore_list_item_owner, null));
                break;
            case GROUP_TYPE_KIND:
                holder = new ChargeKindGroupHolder(this, inflater.inflate(R.layout.n2_fgm_explore_list_item_kind, null));
                break;
        }
        return holder;
    }

    /**
     * Returns the same list the adapter sorted, not a copy.
     */
    public List<Charge> getTransactions() {
        return transactions;
    }

    /**
     * Returns null when no charge in the built tree falls in that year and zero-based month.
     */
    public MonthGroup findMonth(int year, int month) {
        MonthGroup monthGroup = null;
        for (MonthGroup month_group : root.months) {
            if (month_group.year == year && month_group.month == month) {
                monthGroup = month_group;
                break;
            }
        }
        return monthGroup;
    }

    public YearGroup getRoot() {
        return root;
    }

    public Object getItem(int position) {
        // Out-of-range positions, including the -1 from indexOf, return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
