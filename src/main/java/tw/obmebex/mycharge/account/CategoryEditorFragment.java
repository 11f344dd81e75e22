/*
 * Dialog fragment for creating or editing one ChargeKind. newInstance sets the category, listener
 * and mode; onCreateDialog then builds an AlertDialog whose views are filled from that category.
 * Each view is wired to a small helper: the icon picker, the name keyword check, the color picker
 * that tints the icon, the save button and the cancel/remove button. These helpers share this
 * fragment's fields and write into the same category object before it is saved, for example
 * IconPickedListener sets its icon name. Removal goes through confirmRemove, whose
 * RemoveConfirmListener deletes the category and notifies the listener.
 */
package tw.obmebex.mycharge.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.ning.c.ConfirmDialog;
import tw.obmebex.mycharge.ning.view.NiceColorPicker;

public class CategoryEditorFragment extends DialogFragment {
    /**
     * The category being edited; after newInstance it is never null.
     */
    ChargeKind category;
    // mode 1 turns the negative button into a remove action.
    int mode = 0;
    /**
     * Receives saves and deletions; when it is null, the remove action does nothing.
     */
    CategoryChangeListener listener;

    public static DialogFragment newInstance(ChargeKind category, CategoryChangeListener c, int mode) {
        CategoryEditorFragment f = new CategoryEditorFragment();
        // A null category is replaced by a fresh ChargeKind with empty strings, so onCreateDialog
        // can read it without null checks.
        f.category = category == null ? new ChargeKind((short) 0, false, "", "", false, null) : category;
        f.listener = c;
        f.mode = mode;
        return f;
    }

    void confirmRemove(final ChargeKind category) {
        // Only shows the confirmation; the deletion itself happens in
        // RemoveConfirmListener.onConfirm.
        ConfirmDialog.newInstance(new RemoveConfirmListener(this, category),
                true, null, getString(R.string.category_editor_alert_remove_one_dialog_info), getString(R.string.kit_continue),
                getString(R.string.kit_cancel), true, null)
                .show(getFragmentManager(), null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Id 0 marks an unsaved category; CategorySaveClickListener uses the same test for isNew.
        builder.setTitle(category.getId() == 0 ? R.string.category_editor_title_new : R.string.category_editor_title_edit);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_category_editor, null);

        // Icon picker.
        ImageView iconView = (ImageView) view.findViewById(R.id.edit_icon);
        // The icon chosen in the picker is written into category and shown on iconView, via
        // IconPickedListener.
        iconView.setOnClickListener(new KindIconClickListener(this, iconView));

        // name edittext, show the error if name contains reserved keywords.
        EditText nameText = (EditText) view.findViewById(R.id.edit_label);
        // TextInputLayout puts its EditText inside an inner frame, so the layout is the grandparent.
        TextInputLayout parent = (TextInputLayout) nameText.getParent().getParent();
        nameText.addTextChangedListener(new NameKeywordWatcher(this, parent));

        // is positive
        CheckBox isPositive = (CheckBox) view.findViewById(R.id.check_income);
        boolean enableIsPositive = true;
        // setPositive is called with the current value only to test whether this category may
        // change it; if it throws, the income checkbox and its title are disabled.
        try {
            category.setPositive(category.isPositive());
        } catch (Exception e) {
            enableIsPositive = false;
            e.printStackTrace();

            TextView checkIncomeTitle = (TextView) view.findViewById(R.id.text_income);
            checkIncomeTitle.setEnabled(false);
        }
        isPositive.setEnabled(enableIsPositive);

        // needs comment
        CheckBox needComment = (CheckBox) view.findViewById(R.id.check_comment);

        // color picker
        NiceColorPicker colorPicker = (NiceColorPicker) view.findViewById(R.id.color_picker);
        // Picking a color only tints the icon background as a preview; the picker itself is handed
        // to the save listener.
        colorPicker.setCallback(new ColorChangeListener(this, iconView));

        if (category != null) {
            nameText.setText(category.getName());
            isPositive.setChecked(category.isPositive());
            needComment.setChecked(category.isCommentNeeded());
            // Black is used whenever parseColor throws for the stored color code.
            int c = Color.BLACK;
            try {
                c = Color.parseColor(category.getColorCode());
            } catch (Exception e) {
            }
            colorPicker.setColor(c);

            iconView.setImageResource(ChargeKind.getIconId(getActivity(), category.getIconName(), 1));
            // The icon background must be a GradientDrawable, as ColorChangeListener also assumes;
            // it starts with the same color as the picker.
            GradientDrawable gd = (GradientDrawable) iconView.getBackground();
            gd.setColor(c);
        }

        builder.setView(view);

        // save button
        builder.setPositiveButton(R.string.kit_ok, new CategorySaveClickListener(this, nameText, isPositive, needComment, colorPicker));

        // cancel/remove button.
        int actionText = mode == 1 ? R.string.kit_remove : R.string.kit_cancel;
        // In mode 1 the button reads remove, and CancelClickListener routes it to confirmRemove
        // instead of just closing the dialog.
        builder.setNegativeButton(actionText, new CancelClickListener(this));

        // Back presses and touches outside the dialog both dismiss it without saving.
        builder.setCancelable(true);

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
