/*
 * Forwards each change of the weekly editor's day picker to onTimeChanged, which rereads all three
 * pickers, saves the schedule and refreshes the info line.
 */
package tw.obmebex.mycharge.charge.editor;

import android.widget.NumberPicker;

class DayPickerListener implements NumberPicker.OnValueChangeListener {
	final WeekTimeFragment fragment;
	
	DayPickerListener( WeekTimeFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onValueChange( NumberPicker picker , int oldVal , int newVal ) {
		fragment.onTimeChanged();
	}
}
