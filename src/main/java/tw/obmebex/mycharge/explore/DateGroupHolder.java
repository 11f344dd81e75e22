/*
 * Binds a day header row from the DateGroup at a given adapter position. It titles the row with
 * the formatted day, adds the year and the short month name when the day is the first one listed
 * for its month, and shows the day's signed total. The click listener reads the position saved by
 * bind.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.format.DateFormatter;

class DateGroupHolder extends ExploreGroupHolder {

    private TextView nameText;
    private TextView totalText;

    int position;

    DateGroupHolder(TransactionAdapter adapter, View itemView) {
        super(adapter, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(new DateGroupClickListener(this, adapter));
        nameText = (TextView) itemView.findViewById(R.id.name);
        totalText = (TextView) itemView.findViewById(R.id.total);
    }

    public void bind(int position) {
        this.position = position;
        // adapter.items must hold a DateGroup at this position, or the cast fails.
        DateGroup d = (DateGroup) adapter.items.get(position);

        // clear zeroes every field, so only year, month and day count; the calendar serves only to
        // get the month's name.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(d.year, d.month, d.day);

        String dayStr = DateFormatter.getInstance(adapter.context).formatDay(d.day);

        // the first day listed in a month also shows the year and month
        boolean isFirstInMonth = false;
        // The scan starts at index 1 of adapter.root.months and stops at the first MonthGroup with
        // the same year and month.
        for (int i = 1; i < adapter.root.months.size(); i++) {
            MonthGroup m = adapter.root.months.get(i);
            if (m.year == d.year && m.month == d.month) {
                // DateGroup does not override equals, so this tests whether d is the very object
                // at the head of that month's days list.
                isFirstInMonth = d.equals(m.days.get(0));
                break;
            }
        }

        if (isFirstInMonth) {
            String monthStr = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            String nameStr = adapter.context.getString(R.string.fgm_explore_list_date_item_title_full, d.year + "", monthStr, dayStr);
            nameText.setText(nameStr);
        } else {
            nameText.setText(adapter.context.getString(R.string.fgm_explore_list_date_item_title, dayStr));
        }

        // Example: a total of 250.00 strips to 2.5E+2, and toPlainString gives "250" in the
        // positive string.
        BigDecimal bd = d.total.stripTrailingZeros();
        totalText.setText(adapter.context.getString(bd.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_explore_list_date_item_postive : R.string.fgm_explore_list_date_item_negative, bd.abs().toPlainString()));
    }

    @Override
    public DateGroup getGroup() {
        return (DateGroup) adapter.items.get(position);
    }
}
