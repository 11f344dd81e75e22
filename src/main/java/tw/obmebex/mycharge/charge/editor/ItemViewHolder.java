package tw.obmebex.mycharge.charge.editor;

import android.widget.TextView;

/**
 * Keeps the title, description and next-time text views of one adapter row, avoiding repeated lookups.
 */
class ItemViewHolder {
	final TimeToChargeAdapter adapter;
	TextView titleView;
	TextView descriptionView;
	TextView nextView;

	ItemViewHolder( TimeToChargeAdapter adapter , 
			TextView titleView , TextView descriptionView , TextView nextView ) {
		this.adapter = adapter;
		this.titleView = titleView;
		this.descriptionView = descriptionView;
		this.nextView = nextView;
	}
}
