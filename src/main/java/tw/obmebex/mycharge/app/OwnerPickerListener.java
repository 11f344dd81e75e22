/*
 * Click listener for the owner field. It lists every account, with its icon and name, in an
 * IconChoiceDialog and passes the picked index to OwnerSelectListener. Items are added in list
 * order, so a dialog index matches the owners list. A null or empty list opens nothing.
 */
package tw.obmebex.mycharge.app;

import android.view.View;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

class OwnerPickerListener implements View.OnClickListener {
    final TtcActivity activity;

    OwnerPickerListener(TtcActivity ttcActivity) {
        activity = ttcActivity;
    }

    @Override
    public void onClick(View v) {
        DataManager manager = DataManager.getInstance(activity);

        List<ChargeOwner> owners = manager.getRepository().getAccounts();
        if (owners != null && owners.size() != 0) {
            IconChoiceDialogBuilder dialogBuilder = IconChoiceDialog.create();
            for (ChargeOwner owner : owners) {
                dialogBuilder.addItem(ChargeOwner.getIconResId(activity, owner.getIconName(), 1), owner.getName());
            }

            dialogBuilder.setOnClickListener(new OwnerSelectListener(this, owners)).build().show(activity.getSupportFragmentManager(), null);
        }
    }
}
