/*
 * Toggles a charge group row between its owner name and its sum when the label is tapped.
 */
package tw.obmebex.mycharge.explore;

import android.animation.LayoutTransition;
import android.view.View;

class ChargeGroupClickListener implements View.OnClickListener {
    final ChargeGroupHolder holder;
    final TransactionAdapter adapter;

    ChargeGroupClickListener(ChargeGroupHolder holder, TransactionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Turns the size-change animation back on, since bind turns it off, so that only a label
        // swap from a tap animates.
        holder.label.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        holder.updateLabel(!holder.expanded);
    }
}
