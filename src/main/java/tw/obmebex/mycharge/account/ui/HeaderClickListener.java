/*
 * Click handler shared by a group's header container and its clickView; the toggled GroupHolder is
 * taken from the clicked view's tag.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final AccountPageAdapter adapter;
    final GroupHolder holder;

    HeaderClickListener(GroupHolder holder, AccountPageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The first tap on the container expands it and arms clickView. A tap while expanded
        // collapses it, disarms clickView and forwards an item click for this holder's position.
        GroupHolder aHolder = (GroupHolder) v.getTag();
        if (aHolder.isExpanded()) {
            aHolder.setExpanded(false);
            aHolder.clickView.setOnClickListener(null);
            // The tag picks which holder toggles, but the forwarded click always uses the holder
            // given at construction. Its position is passed as both the position and the id.
            holder.adapter.itemClickListener.onItemClick(holder.adapter.listView, holder.headerView,
                    holder.position, holder.position);
        } else {
            aHolder.setExpanded(true);
            aHolder.clickView.setOnClickListener(this);
        }
    }
}
