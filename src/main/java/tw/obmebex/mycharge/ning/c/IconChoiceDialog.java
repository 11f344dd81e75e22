/*
 * A dialog fragment that lists icon-and-title rows, built from the item maps
 * IconChoiceDialogBuilderImpl fills before the dialog is shown. onCreateDialog picks the mode
 * once. In single-choice mode, row clicks go to SingleChoiceClickRelay. In multi-choice mode, a
 * checked-state array is loaded from the maps and given to both the checkbox binder and the OK
 * listener, and row clicks go to MultiChoiceClickRelay.
 */
package tw.obmebex.mycharge.ning.c;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.obmebex.mycharge.R;

/**
 * One fragment serves both modes: it shows multi-choice when a MultiChoiceCallback is set, and
 * single-choice otherwise. Item keys are "xd" for the icon, "dt" for the title, "cs" for the
 * initial check, and "ll" for the row index.
 */
public class IconChoiceDialog extends DialogFragment {
    /**
     * Each map is one row, and the multi-choice build writes an "ll" entry into these same maps.
     */
    List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    DialogInterface.OnClickListener listener;
    MultiChoiceCallback multiChoiceCallback;

    public static IconChoiceDialogBuilder create() {
        return new IconChoiceDialogBuilderImpl();
    }

    private Dialog buildSingleChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ListAdapter adapter =
                new SimpleAdapter(getActivity(), items, R.layout.simple_icon_text_spin, new String[] { "xd",
                        "dt" }, new int[] { R.id.img, R.id.txt });

        builder.setAdapter(adapter, new SingleChoiceClickRelay(this));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        // The list view exists only after create(), so the choice mode is set on the built dialog,
        // not on the builder.
        dialog.getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // With setCancelable(true) as well, a touch outside the dialog dismisses it as a cancel.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private Dialog buildMultiChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // This array is shared by the binder, the checkbox listeners and the OK handler. Toggles
        // made in the rows are therefore what the OK handler reads.
        final boolean[] checks = new boolean[items.size()];

        for (int i = 0; i < items.size(); i++) {
            HashMap<String, Object> item = items.get(i);

            // avoid cast exception
            Object cs = item.get("cs");
            // Only a Boolean true under "cs" checks the row. Rows from the two-argument addItem
            // have no "cs" and start unchecked.
            checks[i] = cs != null && cs instanceof Boolean ? (Boolean) cs : false;

            // Stores the row index so the binder receives it as data for the check view.
            item.put("ll", i);
        }

        SimpleAdapter adapter =
                new SimpleAdapter(getActivity(), items, R.layout.simple_icon_text_spin_check, new String[] {
                        "xd", "dt", "ll" }, new int[] { R.id.img, R.id.txt, R.id.check });

        // The binder handles only the checkbox and leaves the icon and text to SimpleAdapter.
        adapter.setViewBinder(new CheckBoxBinder(this, checks));

        builder.setAdapter(adapter, new MultiChoiceClickRelay(this));
        builder.setCancelable(true);
        // Choices are reported only through OK. Cancelling or touching outside reports nothing.
        builder.setPositiveButton(R.string.kit_ok, new ChoiceConfirmListener(this, checks));

        AlertDialog dialog = builder.create();
        dialog.getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The mode depends only on whether multiChoiceCallback is set at the moment the dialog is
        // created, and a recreated dialog makes this choice again.
        return multiChoiceCallback != null ? buildMultiChoice() : buildSingleChoice();
    }
}
