/*
 * Click listener for the kind field. It lists every category from the repository in a ChoiceDialog
 * and passes the choice to KindSelectListener. Label i is built from kinds.get(i), so a dialog
 * position is also an index into the same list. A null or empty list shows no dialog.
 */
package tw.obmebex.mycharge.app;

import android.view.View;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;

class KindPickerListener implements View.OnClickListener {
    final TtcActivity activity;

    KindPickerListener(TtcActivity ttcActivity) {
        activity = ttcActivity;
    }

    @Override
    public void onClick(View v) {
        DataManager dataManager = DataManager.getInstance(activity);
        List<ChargeKind> kinds = dataManager.getRepository().getCategories();

        if (kinds != null && kinds.size() != 0) {
            String[] strings = new String[kinds.size()];
            for (int i = 0; i < strings.length; i++) {
                ChargeKind kind = kinds.get(i);

                // Each label is the income or expense template filled with the kind name;
                // isPositive picks the template.
                int resId = kind.isPositive() ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense;
                strings[i] = activity.getString(resId, kind.getName());
            }

            ChoiceDialog.newInstance(null, new KindSelectListener(this, kinds), strings).show(activity.getSupportFragmentManager(), null);
        }
    }
}
