/*
 * Lists overcharge missions and, for each row, totals the charges that fall in the mission's
 * current date window and pass its first filter, then colors the row by how that total compares
 * with the mission's amount. getView skips entries before the window start and stops at the first
 * one on or after its end, so it relies on the repository returning entries in ascending date
 * order. Ordinary charges add or subtract by category sign, while transfers count only by which
 * side the filter's owners cover. Rows reuse their views through an OverchargeViewHolder kept as
 * the view tag.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;

class OverchargeAdapter extends BaseAdapter {

    private Context context;

    private List<OverchargeMission> items;

    public OverchargeAdapter(Context context, List<OverchargeMission> items) {
        this.context = context;
        this.items = items;
    }

    public List<OverchargeMission> getItems() {
        return items;
    }

    public Mission getItemAt(int position) {
        // A null list yields null for any position; an out-of-range position on a non-null list
        // throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OverchargeViewHolder holder;
        // Inflates and wires a holder only for new rows; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.n2_fgm_ms_item_overcharge, null);
            holder = new OverchargeViewHolder(this,
                (TextView) convertView.findViewById(R.id.name),
                (TextView) convertView.findViewById(R.id.description),
                (TextView) convertView.findViewById(R.id.info));
            convertView.setTag(holder);
        } else
            holder = (OverchargeViewHolder) convertView.getTag();

        OverchargeMission mission = (OverchargeMission) getItemAt(position);

        holder.nameView.setText(mission.getTitle());
        holder.descriptionView.setText(mission.describe(context));

        List<Charge> charges = DataManager.getInstance(context).getRepository().getEntries();

        ExploreFilter expenseFilter = null;
        // Only the first parsed filter is used; when none parse, every charge in the window is
        // counted.
        List<ExploreFilter> filters = ExploreFilter.parse(context, mission.getConditionCodes());
        if (filters != null && filters.size() > 0)
            expenseFilter = filters.get(0);

        List<Charge> filterCharges = new ArrayList<>();
        // Either bound of the window may be null, meaning the window is open at that end.
        Date[] range = mission.getRule().getRange(new Date());

        for (Charge charge : charges) {
            if (range[0] != null && charge.getDate().compareTo(range[0]) < 0)
                continue;
            // This is a break rather than continue: once one charge reaches the end bound, later
            // ones are taken to do so too, which needs date order.
            if (range[1] != null && charge.getDate().compareTo(range[1]) >= 0)
                break;
            if (expenseFilter == null || expenseFilter.matches(charge))
                filterCharges.add(charge);
        }

        ChargeRepository repo = DataManager.getInstance(context).getRepository();

        BigDecimal sum = BigDecimal.ZERO;
        for (Charge charge : filterCharges) {
            BigDecimal amount = charge.getAmount();
            // an owner id of -1 marks a transfer
            if (charge.getOwnerId() == -1) {
                // The cast requires every charge with owner id -1 to be a TransferCharge.
                TransferCharge transferCharge = (TransferCharge)charge;
                ChargeOwner kindOwner = null;
                ChargeOwner transferOwner = null;
                // Transfers count only when a filter exists and lists owners; otherwise they leave
                // the sum unchanged.
                if (expenseFilter != null) {
                    List<ChargeOwner> owners = expenseFilter.getOwners();
                    if (owners != null) {
                        for (ChargeOwner owner : owners) {
                            // The kind id is checked first, so an owner equal to both ids counts
                            // only as the kind side.
                            if (transferCharge.getKindId() == owner.getId()) {
                                kindOwner = owner;
                            } else if (transferCharge.getTransferOwnerId() == owner.getId()) {
                                transferOwner = owner;
                            }
                        }
                        // Money leaving a listed owner for an unlisted one lowers the sum, and
                        // money arriving from an unlisted one raises it; a transfer between two
                        // listed or two unlisted owners cancels out. Example: amount 100 with only
                        // the kind owner listed gives -100.
                        if (kindOwner != null && transferOwner == null)
                            sum = sum.subtract(amount);
                        else if (kindOwner == null && transferOwner != null)
                            sum = sum.add(amount);
                    }
                }
            } else {
                // Ordinary charges take their sign from the category: an expense of 50 and an
                // income of 80 give a sum of 30.
                if (repo.getCategory(charge.getOwnerId()).isPositive())
                    sum = sum.add(amount);
                else
                    sum = sum.subtract(amount);
            }
        }

        BigDecimal limitAmount = mission.getAmount();

        // A negative amount marks an expense limit; zero or positive marks a revenue goal.
        if (limitAmount.compareTo(BigDecimal.ZERO) < 0)
        {
            holder.infoView.setText(
                context.getString(
                    R.string.fgm_mission_over_charge_item_info_expense_until,
                    sum.toPlainString(),
                    limitAmount.toPlainString()));

            // True once the sum has fallen to or below the negative limit. Example: limit -500 and
            // sum -600 give 100, so the text and title turn red; sum -300 gives -200 and stays
            // blue.
            boolean over = limitAmount.subtract(sum).compareTo(BigDecimal.ZERO) >= 0;

            holder.infoView.setTextColor(
                context.getResources().getColor(
                    over
                        ? R.color.fgm_mission_over_charge_item_info_over_spend
                        : R.color.fgm_mission_over_charge_item_info_normal));

            ((View) holder.nameView.getParent()).setBackgroundResource(
                over
                    ? R.drawable.fgm_mission_item_title_red
                    : R.drawable.fgm_mission_item_title_blue);
        }
        else
        {
            holder.infoView.setText(
                context.getString(
                    R.string.fgm_mission_over_charge_item_info_revenue_until,
                    sum.toPlainString(),
                    limitAmount.toPlainString()));

            // True once the sum reaches the goal. Example: limit 1000 and sum 1200 give -200, so
            // the row turns green; sum 900 gives 100 and stays blue.
            boolean over = limitAmount.subtract(sum).compareTo(BigDecimal.ZERO) <= 0;

            holder.infoView.setTextColor(
                context.getResources().getColor(
                    over
                        ? R.color.fgm_mission_over_charge_item_info_over_revenue
                        : R.color.fgm_mission_over_charge_item_info_normal));

            ((View) holder.nameView.getParent()).setBackgroundResource(
                over
                    ? R.drawable.fgm_mission_item_title_green
                    : R.drawable.fgm_mission_item_title_blue);
        }

        return (convertView);
    }
}
