/*
 * Handles drag-and-drop reordering in the mission list. A drop moves the item within the adapter's
 * list, refreshes the view and saves the new order through the mission manager.
 */
package tw.obmebex.mycharge.overcharge.ui;

import com.mobeta.android.dslv.DragSortListView;

import tw.obmebex.mycharge.data.DataManager;

class ItemDragListener implements DragSortListView.DragSortListener {

    final OverchargeListFragment owner;

    ItemDragListener(OverchargeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void remove(int which) {
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void drag(int from, int to) {
    }

    @Override
    public void drop(int from, int to) {
        // remove(from) returns the moved item, which is then inserted at to; for example, from 0
        // to 2 in [A,B,C,D] gives [B,C,A,D].
        owner.adapter.getItems().add(to, owner.adapter.getItems().remove(from));
        owner.adapter.notifyDataSetChanged();

        DataManager.getInstance(owner.getActivity().getApplicationContext())
                .getMissionManager().saveSchedules(owner.adapter.getItems());
    }
}
