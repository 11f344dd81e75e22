/*
 * Turns a number picker value into its recent-days label from DayLabels, fetched through the
 * owning RecentDayPickerFragment's activity on each call.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.widget.NumberPicker;

import tw.obmebex.mycharge.labels.DayLabels;

class PickerValueFormatter implements NumberPicker.Formatter {
    PickerValueFormatter(RecentDayPickerFragment owner) {
        this.owner = owner;
    }

    final RecentDayPickerFragment owner;

    @Override
    public String format(int value) {
        DayLabels days = DayLabels.getInstance(owner.getActivity());
        return days.getRecentDaysLabel(value);
    }
}
