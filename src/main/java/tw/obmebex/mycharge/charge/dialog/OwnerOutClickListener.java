/*
 * Shows a picker of all accounts with their icons for the paying side of a transfer. The same
 * accounts list goes to OwnerOutPickerListener. Because the picker holds only accounts, with no
 * extra entries, each clicked index is an index into that list.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

class OwnerOutClickListener implements View.OnClickListener {
    final ChargeTransferDialog dialog;
    final TextView outView;

    OwnerOutClickListener(ChargeTransferDialog transferDialog, TextView textView) {
        dialog = transferDialog;
        outView = textView;
    }

    @Override
    public void onClick(View view) {
        List<ChargeOwner> accounts = DataManager.getInstance(dialog.getActivity()).getRepository().getAccounts();
        FragmentActivity activity = dialog.getActivity();
        IconChoiceDialogBuilder builder = IconChoiceDialog.create();
        for (ChargeOwner account : accounts)
            builder.addItem(ChargeOwner.getIconResId(activity, account.getIconName(), 1), account.getName());
        builder.setOnClickListener(new OwnerOutPickerListener(this, accounts)).build().show(dialog.getFragmentManager(), null);
    }
}
