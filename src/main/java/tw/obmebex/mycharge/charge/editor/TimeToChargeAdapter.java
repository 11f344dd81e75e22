/*
 * Feeds a list view of time-based charge missions, and each row shows a title, a description and
 * when the mission fires next. Rows reuse inflated views through a holder kept in each view's tag.
 * One-time alarms show a countdown in days and hours, and every other schedule shows the mission's
 * formatted next time.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OneTimeAlarm;
import tw.obmebex.mycharge.charge.TimeToChargeMission;

class TimeToChargeAdapter extends BaseAdapter {
    private List<TimeToChargeMission> items;
    private Context context;

    public TimeToChargeAdapter(Context context, List<TimeToChargeMission> items) {
        this.context = context;
        this.items = items;
    }

    public List<TimeToChargeMission> getItems() {
        return items;
    }

    /**
     * A null list gives null here and a count of 0, so an adapter without items shows no rows.
     */
    public Mission getMissionAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getMissionAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.n2_fgm_ms_item_time2charge, null);
            holder = new ItemViewHolder(
                    this,
                    (TextView) convertView.findViewById(R.id.name),
                    (TextView) convertView.findViewById(R.id.description),
                    (TextView) convertView.findViewById(R.id.next)
            );
            // The holder is kept in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // getMissionAt returns the element typed as Mission, so it is cast back to the list's
        // element type.
        TimeToChargeMission model = (TimeToChargeMission) this.getMissionAt(position);
        holder.titleView.setText(model.getTitle());
        holder.descriptionView.setText(model.describe(context));
        if (model.getSchedule() instanceof OneTimeAlarm) {
            // For example, 49 hours left gives days 2 and hours 1. Less than a day shows hours
            // only, and zero or less shows the past text.
            long next = model.nextTriggerTime(true) - System.currentTimeMillis();
            if (next > 0) {
                int days = (int) (next / DateUtils.DAY_IN_MILLIS);
                int hours = (int) ((next % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);
                if (days == 0) {
                    holder.nextView.setText(context.getString(R.string.abs_time2charge_time_less_hour, "" + hours));
                } else {
                    holder.nextView.setText(
                            context.getString(R.string.abs_time2charge_time_less_day, "" + days, "" + hours)
                    );
                }

            } else {
                holder.nextView.setText(context.getString(R.string.abs_time2charge_time_past));
            }

        } else {
            holder.nextView.setText(context.getString(R.string.abs_time2charge_time_next, model.formatNextTime(context, true)));
        }

        return convertView;
    }
}
