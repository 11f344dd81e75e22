/*
 * Creates or edits a ChargeOwner: its name, balance, icon and an ordered list of favorite charge
 * kinds. newInstance sets the owner, listener and mode on fields. Icon and favorite changes are
 * written onto the owner object as soon as they are made. Only OK stores the owner through
 * insertAccount and then calls onOwnerSaved. The favorites grid is rebuilt by refreshFavorites
 * from the owner's kind ids, which both drag-reordering and the multi-choice picker rewrite. In
 * edit mode the negative button leads to a confirmation that deletes the owner and calls
 * onOwnerRemoved.
 */
package tw.obmebex.mycharge.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;
import tw.obmebex.mycharge.ning.c.ConfirmDialog;
import tw.obmebex.mycharge.ning.c.DialogCallback;
import tw.obmebex.mycharge.ning.c.MultiChoiceCallback;
import tw.obmebex.mycharge.ning.view.DragSortGridView;
import tw.obmebex.mycharge.ning.view.OnReorderListener;

public class OwnerEditorDialog extends DialogFragment {

    /**
     * Never null when built by newInstance. It is null only in an instance the system re-created.
     */
    ChargeOwner owner;
    OwnerEditorListener listener;
    int mode = MODE_CREATE;

    DragSortGridView favoriteGrid;

    /**
     * MODE_EDIT turns the negative button into Remove. MODE_CREATE leaves it as a plain Cancel.
     */
    static final int MODE_CREATE = 0;
    static final int MODE_EDIT = 1;

    /**
     * Replaces the adapter with a fresh one over the owner's current kinds and hides the grid when
     * there are none. favoriteGrid must already be assigned in onCreateDialog before this is
     * called.
     */
    final void refreshFavorites() {

        if (owner != null) {
            List<ChargeKind> kinds = owner.listKinds(DataManager.getInstance(getActivity()).getRepository());
            favoriteGrid.setAdapter(new FavoriteKindAdapter(this, kinds));
            favoriteGrid.setVisibility(kinds.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static DialogFragment newInstance(ChargeOwner owner, OwnerEditorListener listener, int mode) {

        OwnerEditorDialog dialog = new OwnerEditorDialog();

        // A null owner is replaced by an empty one, so every later use can read and write it.
        dialog.owner = owner == null ? ChargeOwner.createEmpty() : owner;
        dialog.listener = listener;
        dialog.mode = mode;

        return dialog;
    }

    public static DialogFragment newInstance(OwnerEditorListener listener) {
        return newInstance(null, listener, MODE_CREATE);
    }

    private void confirmRemove(final ChargeOwner owner) {

        // Taken now: this dialog is dismissed, and so detached, before the removal is confirmed.
        final DataManager dataManager = DataManager.getInstance(getActivity());
        DialogFragment dialog = ConfirmDialog.newInstance(new DialogCallback() {
            @Override
            public void onConfirm(boolean checked) {

                // onOwnerRemoved is reported only when the repository reports a successful delete.
                if (dataManager.getRepository().deleteAccount(owner)) {
                    if (listener != null) {
                        listener.onOwnerRemoved(owner);
                    }
                }
            }

            @Override
            public void onCancel(boolean checked) {

            }
        }, true, null, getString(R.string.dlg_owner_editor_alert_remove_one_dialog_info), getString(R.string.kit_continue),
                getString(R.string.kit_cancel), true, null);

        dialog.show(getFragmentManager(), null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-created by the system (the screen turned): the owner and listener were not kept, so
        // the dialog closes.
        if (owner == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An id of 0 means the owner has not been stored yet. The same test decides isNew when
        // saving.
        builder.setTitle(owner.getId() == 0 ? R.string.dlg_owner_editor_title_new : R.string.dlg_owner_editor_title_edit);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog_owner_editor, null);

        final EditText nameField = (EditText) dialogLayout.findViewById(R.id.edit_name);
        // TextInputLayout puts its EditText inside an inner frame, so the layout is the grandparent.
        final TextInputLayout nameLayout = (TextInputLayout) nameField.getParent().getParent();

        // Typing a separator only shows an error and does not block OK. The OK handler strips the
        // separators instead.
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();
                boolean containsKeywords = false;

                for (String w : ExploreFilter.separators) {
                    if (text.contains(w)) {
                        containsKeywords = true;
                        break;
                    }
                }

                // Setting a null error clears a warning left from earlier text.
                nameLayout.setError(containsKeywords ? getString(R.string.abs_error_keywords) : null);
            }
        });

        favoriteGrid = (DragSortGridView) dialogLayout.findViewById(R.id.grid_favorite);
        favoriteGrid.setOnReorderingListener(new OnReorderListener() {
            @Override
            public void onReorder(int from, int to) {

                if (owner != null) {
                    FavoriteKindAdapter adapter = (FavoriteKindAdapter) favoriteGrid.getAdapter();
                    List<ChargeKind> kinds = adapter.getItems();
                    // Moves one kind. For [A,B,C] with from=0 and to=2, removing A leaves [B,C],
                    // and adding at 2 gives [B,C,A].
                    kinds.add(to, kinds.remove(from));

                    // update kinds
                    short[] ids = new short[kinds.size()];
                    int idx = 0;

                    for (ChargeKind k : kinds) {
                        ids[idx] = k.getId();
                        ++idx;
                    }

                    // The owner's stored order is rewritten to match the grid, but it is persisted
                    // only when OK is pressed.
                    owner.setKindIds(ids);

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Must run after favoriteGrid is assigned above, because refreshFavorites uses it.
        refreshFavorites();

        final EditText totalField = (EditText) dialogLayout.findViewById(R.id.edit_total);

        final ImageView iconView = (ImageView) dialogLayout.findViewById(R.id.edit_icon);
        iconView.setClickable(true);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int[] location = new int[2];
                iconView.getLocationInWindow(location);

                DialogFragment dialog = IconPickerDialog.newInstance(Gravity.CENTER, null, new IconSelectListener() {
                    @Override
                    public void onIconSelected(String icon) {

                        if (owner != null) {
                            // The choice goes onto the owner right away and the preview is
                            // updated. It is saved only with OK.
                            owner.setIconName(icon);

                            int resId = ChargeOwner.getIconResId(getActivity(), icon, 1);
                            iconView.setImageResource(resId);
                        }
                    }
                });

                dialog.show(getFragmentManager(), null);
            }
        });

        View addButton = dialogLayout.findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (owner != null) {

                    // Builds the picker list: the current favorites first, in their order, then
                    // every other category, skipping ids already present. With favorites [5,2] and
                    // categories [1,2,3,5] the list is [5,2,1,3].
                    final List<ChargeKind> kinds = DataManager.getInstance(getActivity()).getRepository().getCategories();
                    List<ChargeKind> favoriteKinds = owner.listKinds(DataManager.getInstance(getActivity()).getRepository());

                    // With no favorites, the list is simply every category in category order.
                    if (favoriteKinds == null || favoriteKinds.size() <= 0) {

                        for (ChargeKind ka : kinds) {
                            favoriteKinds.add(ka);
                        }
                    } else {

                        for (ChargeKind ka : kinds) {

                            boolean hasMatch = false;

                            for (ChargeKind kb : favoriteKinds) {

                                if (ka.getId() == kb.getId()) {
                                    hasMatch = true;
                                    break;
                                }
                            }

                            if (hasMatch == false) {
                                favoriteKinds.add(ka);
                            }
                        }
                    }

                    // The checked flags run parallel to the merged list. Each stored kind id
                    // checks the first entry with the same id, and ids matching nothing are
                    // ignored.
                    boolean[] checkedItems = new boolean[favoriteKinds.size()];

                    short[] kids = owner.getKindIds();
                    if (kids != null) {

                        for (int i = 0; i < kids.length; ++i) {

                            final short kid = kids[i];

                            for (int j = 0; j < favoriteKinds.size(); ++j) {

                                if (kid == favoriteKinds.get(j).getId()) {
                                    checkedItems[j] = true;
                                    break;
                                }
                            }
                        }
                    }

                    final List<ChargeKind> ownerKinds = favoriteKinds;

                    IconChoiceDialogBuilder choiceDialogBuilder = IconChoiceDialog.create();

                    for (int i = 0; i < ownerKinds.size(); ++i) {

                        ChargeKind k = ownerKinds.get(i);
                        String name = getString(k.isPositive() ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense,
                                k.getName());

                        choiceDialogBuilder.addItem(ChargeKind.getIconId(getActivity(), k.getIconName(), 0),
                                name, checkedItems[i]);
                    }

                    // The chosen positions index the merged list, so the new kind ids follow the
                    // order in which positions arrive. Null positions store null ids, and the grid
                    // is then rebuilt from the new ids.
                    choiceDialogBuilder.setMultiChoiceCallback(new MultiChoiceCallback() {
                        @Override
                        public void onChoose(int... positions) {

                            short[] items = null;

                            if (positions != null && ownerKinds != null) {

                                items = new short[positions.length];

                                for (int i = 0; i < positions.length; ++i) {
                                    items[i] = ownerKinds.get(positions[i]).getId();
                                }
                            }

                            if (owner != null) {
                                owner.setKindIds(items);
                                refreshFavorites();
                            }
                        }
                    });

                    choiceDialogBuilder.build().show(getFragmentManager(), null);
                }
            }
        });

        if (owner != null) {

            Drawable icon = ChargeOwner.getIconDrawable(getActivity(), owner.getIconName(), 1);
            iconView.setImageDrawable(icon);
            nameField.setText(owner.getName());
            // The balance is shown through its double value, so 12.5 appears as "12.5".
            totalField.setText(owner.getBalance().doubleValue() + "");
        }

        builder.setView(dialogLayout);

        builder.setPositiveButton(R.string.kit_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (owner != null) {

                    String ownerName = nameField.getText().toString();

                    // Every separator occurrence is removed. A name consisting only of separators
                    // is saved as an empty string.
                    for (String w : ExploreFilter.separators) {
                        if (ownerName.contains(w)) {
                            ownerName = ownerName.replace(w, "");
                        }
                    }

                    owner.setName(ownerName);

                    BigDecimal balance;

                    // Text that is not a number, such as "" or "abc", throws. The handler then
                    // returns without saving, and the dialog still closes as the button's default.
                    try {
                        balance = new BigDecimal(totalField.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    owner.setBalance(balance);

                    // This is read before insertAccount, so it records whether the owner was
                    // unsaved before this save.
                    boolean newOwner = owner.getId() == 0;

                    if (DataManager.getInstance(getActivity()).getRepository().insertAccount(owner)) {

                        if (listener != null) {
                            listener.onOwnerSaved(owner, newOwner);
                        }

                        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(getActivity());
                        // The owner is tracked only after a successful insert.
                        analyticsTracker.getBuildTracker().trackOwnerBuild(owner);
                    }
                }
            }
        });

        builder.setNegativeButton(mode == MODE_EDIT ? R.string.kit_remove : R.string.kit_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Removal also needs a listener. In create mode this button just closes the
                    // dialog.
                    if (owner != null && listener != null) {

                        switch (mode) {

                            case MODE_EDIT:
                                confirmRemove(owner);
                                break;
                        }
                    }
                }
            });

        builder.setCancelable(true);

        Dialog dialog = builder.create();
        // Touching outside closes the dialog like Cancel, and nothing is saved.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
