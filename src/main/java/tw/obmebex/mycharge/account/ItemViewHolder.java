/*
 * Holds one category row's name and detail views; it is stored as the row's tag so
 * CategoryListAdapter can rebind recycled rows without looking the views up again.
 */
package tw.obmebex.mycharge.account;

import android.widget.TextView;

class ItemViewHolder {
    TextView nameView;
    TextView detailView;
    final CategoryListAdapter adapter;

    ItemViewHolder(CategoryListAdapter adapter, TextView nameView, TextView detailView) {
        this.adapter = adapter;
        this.nameView = nameView;
        this.detailView = detailView;
    }
}
