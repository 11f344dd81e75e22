/*
 * Forwards each change of the weekly editor's repeat-every picker to onTimeChanged, which saves
 * the schedule and refreshes the info line.
 */
package tw.obmebex.mycharge.charge.editor;

import android.widget.NumberPicker;

class WeekEveryPickerListener implements NumberPicker.OnValueChangeListener {
	final WeekTimeFragment fragment;
	
	WeekEveryPickerListener( WeekTimeFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onValueChange( NumberPicker picker , int oldVal , int newVal ) {
		fragment.onTimeChanged();
	}
}
