/*
 * Shows every account from the repository in an IconChoiceDialog when the account button is
 * tapped, and sends the picked row to OwnerSelectListener along with the same list. If the
 * repository returns null or an empty list, the tap does nothing.
 */
package tw.obmebex.mycharge.editor;

import android.view.View;
import android.widget.Button;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

class OwnerPickListener implements View.OnClickListener {
    final CashEditorDialog dialog;
    final Button button;

    OwnerPickListener(CashEditorDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Load accounts,
        List<ChargeOwner> accounts = DataManager.getInstance(dialog.getActivity())
                .getRepository().getAccounts();

        // Validate results,
        if (accounts == null || accounts.size() == 0) {
            return;
        }

        IconChoiceDialogBuilder builder = IconChoiceDialog.create();
        for (ChargeOwner acc : accounts) {
            // Icons use the same third argument 1 as the account icons in CashEditorDialog.
            builder.addItem(ChargeOwner.getIconResId(dialog.getActivity(), acc.getIconName(), 1), acc.getName());
        }
        // The accounts list goes to the select listener unchanged, so row indexes match list
        // positions.
        builder.setOnClickListener(new OwnerSelectListener(this, accounts)).build().show(dialog.getFragmentManager(), null);
    }
}
