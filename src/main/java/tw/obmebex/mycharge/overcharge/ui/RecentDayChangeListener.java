/*
 * Forwards every NumberPicker step to the owning fragment. The old and new values are ignored, so
 * each wheel change causes a full commit and a listener call.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.widget.NumberPicker;

/**
 * Commits on every wheel change. commitValue reads the value back from the picker itself.
 */
class RecentDayChangeListener implements NumberPicker.OnValueChangeListener {
    RecentDayChangeListener(RecentDayPickerFragment owner) {
        this.owner = owner;
    }

    final RecentDayPickerFragment owner;

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        owner.commitValue();
    }
}
