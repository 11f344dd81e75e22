/*
 * Opens the edit dialog for the tapped list row, taking the mission from the adapter's item list
 * at the clicked position.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.view.View;
import android.widget.AdapterView;

import tw.obmebex.mycharge.charge.OverchargeMission;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final OverchargeListFragment owner;

    ItemClickListener(OverchargeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes getItems() directly, so the adapter's list order must match the rows on
        // screen.
        OverchargeMission mission = (OverchargeMission) owner.adapter.getItems().get(position);
        owner.showEditDialog(mission);
    }
}
