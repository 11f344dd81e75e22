/*
 * Caches one owner row's icon, name and amount views so OwnerAdapter.getView can rebind a recycled
 * row without looking them up again.
 */
package tw.obmebex.mycharge.query;

import android.widget.ImageView;
import android.widget.TextView;

class OwnerViewHolder {
	final OwnerAdapter adapter;
	ImageView icon;
	TextView nameView, deltaView;

	OwnerViewHolder(
			OwnerAdapter adapter,
			ImageView icon,
			TextView nameView,
			TextView deltaView) {
		this.adapter = adapter;
		this.icon = icon;
		this.nameView = nameView;
		this.deltaView = deltaView;
	}
}
