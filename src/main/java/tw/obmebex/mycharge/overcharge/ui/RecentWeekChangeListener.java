/*
 * Forwards every value change of the weeks picker to the fragment's commitValue, which reads the
 * picker itself, so the old and new values go unused.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.widget.NumberPicker;

class RecentWeekChangeListener implements NumberPicker.OnValueChangeListener {
    RecentWeekChangeListener(RecentWeekPickerFragment owner) {
        this.owner = owner;
    }

    final RecentWeekPickerFragment owner;

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        owner.commitValue();
    }
}
