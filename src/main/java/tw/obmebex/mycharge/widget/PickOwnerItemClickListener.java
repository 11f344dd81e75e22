/*
 * Handles a row tap in the owner picker. An owner row stores that owner as the widget's pending
 * selection and sends a boost broadcast, and the single row after the owners opens the transfer
 * screen for the same widget. The picker closes in every case, including taps beyond those rows.
 */
package tw.obmebex.mycharge.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;

class PickOwnerItemClickListener implements AdapterView.OnItemClickListener {
  final PickOwnerActivity activity;
  final List owners;

  PickOwnerItemClickListener(PickOwnerActivity activity, List owners) {
    this.activity = activity;
    this.owners = owners;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position < this.owners.size()) {
      short ownerId = ((ChargeOwner) this.owners.get(position)).getId();
      ChargeWidgetUpdater.setSelectedOwnerId(activity.getApplicationContext(), ownerId);
      // The selection is committed synchronously before the broadcast is sent, so whatever handles
      // the broadcast can read the new id.
      CwBoostReceiver.sendBoostBroadcast(activity.getApplicationContext());
    } else if (position == this.owners.size()) {
      // the row after the owners is the transfer entry
      activity.startActivity(OwnerTransferActivity
          .createIntent(activity.getApplicationContext(), activity.getWidgetId()));
    }
    activity.finish();
  }
}
