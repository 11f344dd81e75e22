package tw.obmebex.mycharge.charge.editor;

import android.widget.TextView;

/**
 * Keeps the title, time and charge text views of one adapter row, avoiding repeated lookups.
 */
class ItemViewHolder {
	final TimeToChargeAdapter adapter;
	TextView titleView;
	TextView timeView;
	TextView chargeView;

	ItemViewHolder( TimeToChargeAdapter adapter , 
			TextView titleView , TextView timeView , TextView chargeView ) {
		this.adapter = adapter;
		this.titleView = titleView;
		this.timeView = timeView;
		this.chargeView = chargeView;
	}
}
