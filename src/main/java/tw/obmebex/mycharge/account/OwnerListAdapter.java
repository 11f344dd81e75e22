/*
 * Lists owners with their balance overall and for the current year, month, week and day. The
 * constructor runs computeBalances once, which walks every repository entry and adds it into
 * per-owner OwnerItem totals. getView then looks the owner up again in the repository and formats
 * the stored balance plus those totals. Transfers move their absolute amount from one owner to
 * another, while other entries are signed by their category. Totals are computed only at
 * construction, so new data needs a new adapter.
 */
package tw.obmebex.mycharge.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class OwnerListAdapter extends BaseAdapter {

    private Context context;
    private List<ChargeOwner> owners;
    /**
     * Built by computeBalances; its items follow the order of owners, so list positions match.
     */
    private OwnerList ownerList;

    public OwnerListAdapter(Context context, List<ChargeOwner> owners){
        this.context = context;
        this.owners = owners;

        computeBalances();
    }

    /**
     * Must run after owners is set; it reads all entries from the repository each time it runs.
     */
    private void computeBalances(){
        ChargeRepository cr = DataManager.getInstance(context).getRepository();
        List<Charge> entries = cr.getEntries();

        // init owner list
        OwnerList ownerList = new OwnerList(this);
        for(ChargeOwner owner : owners){
            ownerList.owners.add(new OwnerItem(this, owner.getId()));
        }

        OwnerItem fromItem, toItem;
        BigDecimal amount;
        boolean isPositive;
        // One Calendar serves first as today's reference and then as scratch for each entry's
        // date, so the four current-period values must be read before the loop.
        Calendar date = Calendar.getInstance();
        int today = date.get(Calendar.DAY_OF_MONTH);
        int thisMonth = date.get(Calendar.MONTH);
        int thisYear = date.get(Calendar.YEAR);
        int thisWeek = date.get(Calendar.WEEK_OF_YEAR);
        for(Charge t : entries){
            date.setTime(t.getDate());
            // Amounts are taken as absolute values; the sign comes from the transfer direction or
            // the category, not from the stored amount.
            amount = t.getAmount().abs();

            // for transfer charge
            if(t instanceof TransferCharge){
                fromItem = null;
                toItem = null;
                TransferCharge tc = (TransferCharge) t;
                // The source is the item whose id equals getKindId() and the target the one equal
                // to getTransferOwnerId(); because of the else-if, an item matching both is taken
                // only as the source.
                for(OwnerItem i : ownerList.owners){
                    if(tc.getKindId() == i.ownerId){
                        fromItem = i;
                    } else if(tc.getTransferOwnerId() == i.ownerId){
                        toItem = i;
                    }
                }

                // An id with no matching item leaves that side unchanged, so a transfer can change
                // just one owner.
                if(fromItem != null) fromItem.totalBalance = fromItem.totalBalance.subtract(amount);
                if(toItem != null) toItem.totalBalance = toItem.totalBalance.add(amount);

                // Periods nest: the month is checked only within this year, the week only within
                // this month and the day only within this week. For example, an entry in the same
                // week but the previous month adds to no week total.
                if(date.get(Calendar.YEAR) == thisYear){
                    if(fromItem != null) fromItem.yearBalance =  fromItem.yearBalance.subtract(amount);
                    if(toItem != null) toItem.yearBalance =  toItem.yearBalance.add(amount);

                    if(date.get(Calendar.MONTH) == thisMonth){
                        if(fromItem != null) fromItem.monthBalance =  fromItem.monthBalance.subtract(amount);
                        if(toItem != null) toItem.monthBalance =  toItem.monthBalance.add(amount);

                        if(date.get(Calendar.WEEK_OF_YEAR) == thisWeek){
                            if(fromItem != null) fromItem.weekBalance =  fromItem.weekBalance.subtract(amount);
                            if(toItem != null) toItem.weekBalance =  toItem.weekBalance.add(amount);

                            if(date.get(Calendar.DAY_OF_MONTH) == today){
                                if(fromItem != null) fromItem.dayBalance =  fromItem.dayBalance.subtract(amount);
                                if(toItem != null) toItem.dayBalance =  toItem.dayBalance.add(amount);
                            }
                        }
                    }
                }
            }

            // normal charge
            else {
                // The owner is matched on getKindId(), while the sign comes from the category
                // looked up by getOwnerId(); the loop breaks after the first match, so each entry
                // counts once.
                for(OwnerItem i : ownerList.owners){
                    if(t.getKindId() == i.ownerId){
                        // positive or negative
                        ChargeKind category = cr.getCategory(t.getOwnerId());
                        isPositive = category.isPositive();
                        // The negation affects only this entry, since amount is reassigned at the
                        // top of each iteration; for example, 30 in a non-positive category adds
                        // -30 to each matching period.
                        if(!isPositive) amount = amount.negate();
                        i.totalBalance = i.totalBalance.add(amount);

                        if(date.get(Calendar.YEAR) == thisYear){
                            i.yearBalance =  i.yearBalance.add(amount);

                            if(date.get(Calendar.MONTH) == thisMonth){
                                i.monthBalance =  i.monthBalance.add(amount);

                                if(date.get(Calendar.WEEK_OF_YEAR) == thisWeek){
                                    i.weekBalance =  i.weekBalance.add(amount);

                                    if(date.get(Calendar.DAY_OF_MONTH) == today){
                                        i.dayBalance =  i.dayBalance.add(amount);

                                    }
                                }
                            }
                        }

                        break;
                    }
                }
            }
        }

        // Assigned only after all entries are processed, so getCount() reads a complete list.
        this.ownerList = ownerList;
    }

    public OwnerList getOwnerList(){
        return ownerList;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public OwnerItem getOwner(int idx){
        return ownerList.owners == null ? null : ownerList.owners.get(idx);
    }

    @Override
    public int getCount() {
        return (ownerList != null && ownerList.owners != null) ? ownerList.owners.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOwner(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id belongs to a row position, not to an owner.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder tag;
        // otherwise the cached holder is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_owner_list_item, parent, false);
            holder = new ViewHolder(this,
                    (ImageView) convertView.findViewById(R.id.icon),
                    (TextView) convertView.findViewById(R.id.name),
                    (TextView) convertView.findViewById(R.id.current),
                    (TextView) convertView.findViewById(R.id.money_year),
                    (TextView) convertView.findViewById(R.id.money_month),
                    (TextView) convertView.findViewById(R.id.money_date),
                    (TextView) convertView.findViewById(R.id.money_week));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OwnerItem item = getOwner(position);
        ChargeRepository repo = DataManager.getInstance(context).getRepository();
        // The owner's name, icon and starting balance are looked up in the repository by the
        // item's id on every bind.
        ChargeOwner m = repo.getAccount(item.ownerId);

        // name
        holder.name.setText(m.getName());

        // icon
        Drawable fromCode = ChargeOwner.getIconDrawable(context, m.getIconName(), 0);
        holder.icon.setImageDrawable(fromCode);

        // current
        BigDecimal current = m.getBalance().stripTrailingZeros().add(item.totalBalance).stripTrailingZeros();
        String strAm;
        if(current.scale()<1){
            strAm = ""+current.abs().intValue();
        } else {
            strAm = ""+current.abs().doubleValue();
        }
        // Only the absolute value is formatted; the sign comes from choosing the positive or
        // negative string resource, and zero counts as positive.
        int id = current.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_owner_setting_onwer_item_current_postive : R.string.fgm_owner_setting_onwer_item_current_negative;
        holder.current.setText(context.getString(id, strAm));

        // year
        int color = item.totalBalance.compareTo(BigDecimal.ZERO) >= 0 ? context.getResources().getColor(R.color.abs_charge_postive) : context.getResources().getColor(R.color.abs_charge_negative);
        // Period totals are not stripped, so their scale follows the entry amounts: 100.00 has
        // scale 2 and prints as 100.0, while a whole 100 prints as 100.
        if(item.yearBalance.scale()<1){
            strAm = ""+item.yearBalance.abs().intValue();
        } else {
            strAm = ""+item.yearBalance.abs().doubleValue();
        }
        id = item.yearBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_owner_setting_onwer_item_postive : R.string.fgm_owner_setting_onwer_item_negative;
        holder.yearMoney.setText(context.getString(id, strAm));
        // Text color follows the same sign rule as the string, with zero counted as positive.
        holder.yearMoney.setTextColor(context.getResources().getColor(item.yearBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.color.abs_charge_postive : R.color.abs_charge_negative));

        // month
        if(item.monthBalance.scale()<1){
            strAm = ""+item.monthBalance.abs().intValue();
        } else {
            strAm = ""+item.monthBalance.abs().doubleValue();
        }
        id = item.monthBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_owner_setting_onwer_item_postive : R.string.fgm_owner_setting_onwer_item_negative;
        holder.monthMoney.setText(context.getString(id, strAm));
        holder.monthMoney.setTextColor(context.getResources().getColor(item.monthBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.color.abs_charge_postive : R.color.abs_charge_negative));

        // date
        if(item.dayBalance.scale()<1){
            strAm = ""+item.dayBalance.abs().intValue();
        } else {
            strAm = ""+item.dayBalance.abs().doubleValue();
        }
        id = item.dayBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_owner_setting_onwer_item_postive : R.string.fgm_owner_setting_onwer_item_negative;
        holder.dateMoney.setText(context.getString(id, strAm));
        holder.dateMoney.setTextColor(context.getResources().getColor(item.dayBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.color.abs_charge_postive : R.color.abs_charge_negative));

        // week
        if(item.weekBalance.scale()<1){
            strAm = ""+item.weekBalance.abs().intValue();
        } else {
            strAm = ""+item.weekBalance.abs().doubleValue();
        }
        id = item.weekBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_owner_setting_onwer_item_postive : R.string.fgm_owner_setting_onwer_item_negative;
        holder.weekMoney.setText(context.getString(id, strAm));
        holder.weekMoney.setTextColor(context.getResources().getColor(item.weekBalance.compareTo(BigDecimal.ZERO) >= 0 ? R.color.abs_charge_postive : R.color.abs_charge_negative));

        return convertView;
    }

    /**
     * Only delegates to the base class; balances are not recomputed here, so notifying after a
     * data change redraws the totals computed at construction.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches a row's views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        final OwnerListAdapter adapter;
        ImageView icon;
        TextView name, current, yearMoney, monthMoney, dateMoney, weekMoney;

        ViewHolder(OwnerListAdapter adapter, ImageView icon, TextView name, TextView current,
                   TextView yearMoney, TextView monthMoney, TextView dateMoney, TextView weekMoney) {
            this.adapter = adapter;
            this.icon = icon;
            this.name = name;
            this.current = current;
            this.yearMoney = yearMoney;
            this.monthMoney = monthMoney;
            this.dateMoney = dateMoney;
            this.weekMoney = weekMoney;
        }
    }
}
