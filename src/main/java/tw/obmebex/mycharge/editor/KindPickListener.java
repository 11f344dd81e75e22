/*
 * Builds the list of categories for the category picker and shows it in an IconChoiceDialog. The
 * kinds of the current account come first, then every other category from the repository that
 * isn't already in the list, compared by id. If there is no account, or it has no kinds, all
 * categories are listed in repository order. The same list goes to KindSelectListener, which finds
 * the picked item by its position.
 */
package tw.obmebex.mycharge.editor;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

class KindPickListener implements View.OnClickListener {

    final CashEditorDialog dialog;
    final Button button;

    KindPickListener(CashEditorDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Load information,
        short accountId = (dialog.ownerId > 0) ? dialog.ownerId : dialog.charge.getKindId();
        ChargeOwner account = DataManager.getInstance(dialog.getActivity())
                .getRepository().getAccount(accountId);

        List<ChargeKind> categories = DataManager.getInstance(dialog.getActivity())
                .getRepository().getCategories();

        // Calculate related kind first,
        List<ChargeKind> data = new ArrayList<ChargeKind>();

        if (account != null) {
            List<ChargeKind> items = account.listKinds(
                    DataManager.getInstance(dialog.getActivity()).getRepository());
            int count = items.size();

            // With account kinds [5, 2] and categories [1, 2, 3, 5], the result is [5, 2, 1, 3].
            if (items != null && count > 0) {
                data.addAll(items);
                for (ChargeKind c : categories) {
                    boolean exist = false;
                    // Only ids are compared, so a category that is already among the account's
                    // kinds is not added again.
                    for (ChargeKind p : data) {
                        if (c.getId() == p.getId()) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        data.add(c);
                    }
                }
            } else {
                for (ChargeKind c : categories) {
                    data.add(c);
                }
            }
        } else {
            for (ChargeKind c : categories) {
                data.add(c);
            }
        }

        // Build a dialog,
        IconChoiceDialogBuilder builder = IconChoiceDialog.create();
        // Items are added in list order, so row j of the picker is data.get(j).
        for (int j = 0; j < data.size(); j++) {
            ChargeKind item = data.get(j);

            CharSequence text = dialog.getString(
                    (item.isPositive()) ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense,
                    item.getName()
            );

            // The third argument 0 is the same one CashEditorDialog and KindSelectListener pass,
            // so the icons match.
            int resId = ChargeKind.getIconId(dialog.getActivity(), item.getIconName(), 0);
            builder.addItem(resId, text.toString());
        }

        // The list itself is handed on, so a selected index maps back to the right ChargeKind.
        builder.setOnClickListener(new KindSelectListener(this, data));
        builder.build().show(dialog.getFragmentManager(), null);
    }
}
