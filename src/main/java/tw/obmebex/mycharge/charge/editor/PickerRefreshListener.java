/*
 * Calls the monthly editor's commit on every change of any picker this listener is attached to,
 * whatever the old and new values are.
 */
package tw.obmebex.mycharge.charge.editor;

import android.widget.NumberPicker;

class PickerRefreshListener implements NumberPicker.OnValueChangeListener {
	final EveryMonthTimeFragment fragment;
	
	PickerRefreshListener( EveryMonthTimeFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onValueChange( NumberPicker picker , int oldVal , int newVal ) {
		fragment.commit();
	}
}
