/*
 * Holds the three text views of one overcharge row so getView can refill a recycled row without
 * finding them again, along with the adapter that made it.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.widget.TextView;

class OverchargeViewHolder {
    OverchargeViewHolder(OverchargeAdapter adapter, TextView nameView, TextView descriptionView, TextView infoView) {
        this.adapter = adapter;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.infoView = infoView;
    }

    final OverchargeAdapter adapter;
    TextView nameView;
    TextView descriptionView;
    TextView infoView;
}
