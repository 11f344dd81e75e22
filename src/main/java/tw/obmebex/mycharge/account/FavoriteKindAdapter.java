/*
 * Feeds an owner's favorite charge kinds into the editor dialog's drag-sortable grid, one colored,
 * labelled row per kind. OwnerEditorDialog builds it from the owner's kind list. On a drag it
 * reorders the same list that getItems returns, in place, and then notifies the adapter. getView
 * formats labels through the dialog's strings and loads icons through its activity.
 */
package tw.obmebex.mycharge.account;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class FavoriteKindAdapter extends BaseAdapter {

    final OwnerEditorDialog dialog;
    /**
     * The dialog's reorder handler mutates this very list, so rows follow its current order.
     */
    private List<ChargeKind> items;

    public FavoriteKindAdapter(OwnerEditorDialog dialog, List items) {

        super();
        this.dialog = dialog;
        this.items = items;
    }

    public List<ChargeKind> getItems() {
        return items;
    }

    public ChargeKind getKind(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getKind(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by kind id, not by position, so an id stays with its kind after a
        // reorder.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.dialog_owner_editor_kind_item, null);
        }

        ChargeKind kind = getKind(position);
        ViewGroup kindLayout = (ViewGroup) convertView;

        // The inflated row is expected to hold the label as its first child.
        TextView kindView = (TextView) kindLayout.getChildAt(0);
        String name = dialog.getString(kind.isPositive() ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense, kind.getName());

        kindView.setText(name);
        kindView.setCompoundDrawablesWithIntrinsicBounds(ChargeKind.getIconId(dialog.getActivity(), kind.getIconName(), 1), 0, 0, 0);
        // Color.parseColor throws IllegalArgumentException if the kind's color code cannot be
        // parsed.
        convertView.setBackgroundColor(Color.parseColor(kind.getColorCode()));

        return convertView;
    }
}
