/*
 * Feeds a ListView with charge kinds and an optional divider row. The constructor copies the given
 * objects into its own list and inserts a marker object at the divider index. getItemViewType
 * tells kinds from the marker, and getView picks the matching binder, which reuses a recycled view
 * or inflates a new one. Item rows take their stroke, label and icon colours from the kind's
 * colour code.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class ChargeItemAdapter extends BaseAdapter {
    final CashChargeDialog owner;
    private final int typeItem = 0;
    private final int typeDivider = 1;
    private final int typeCount = 2;
    private Object dividerMarker = new Object();
    private List<Object> items;

    /**
     * Rows from dividerIndex on shift down by one: five kinds with dividerIndex 2 give six rows,
     * with the marker at row 2. An index of 0 or below adds no divider, and an index above the
     * list size makes ArrayList.add throw.
     */
    public ChargeItemAdapter(CashChargeDialog owner, List objects, int dividerIndex) {
        this.owner = owner;
        this.items = new ArrayList<>();
        if (objects != null) {
            items.addAll(objects);
        }
        // A marker object at dividerIndex is rendered as the divider row
        if (dividerIndex > 0) {
            items.add(dividerIndex, dividerMarker);
        }
    }

    private View bindItemView(int position, View view, ViewGroup parent) {
        int color;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_charged_cash_item_kind, null);
        }
        ViewGroup box = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        ChargeKind kind = (ChargeKind) getItem(position);
        TextView label;
        ImageView icon;

        color = Color.parseColor(kind.getColorCode());
        // mutate gives this row its own drawable state, so the stroke set here does not change
        // other rows that share the background.
        GradientDrawable back = (GradientDrawable) box.getBackground().mutate();
        back.setStroke((int) owner.getActivity().getResources()
                .getDimension(R.dimen.n2_charge_kind_label_stroke_width), color);
        back.invalidateSelf();

        label = (TextView) box.getChildAt(1);
        // The format string is chosen by the kind's sign, and the kind's name is passed as its
        // argument.
        label.setText(owner.getString(kind.isPositive() ? R.string.abs_charge_kind_income
                : R.string.abs_charge_kind_expense, kind.getName()));
        label.setTextColor(color);

        icon = (ImageView) box.getChildAt(0);
        back = (GradientDrawable) icon.getBackground().mutate();
        back.setColor(color);

        icon.setImageResource(ChargeKind.getIconId(owner.getActivity(), kind.getIconName(), 1));
        return view;
    }

    private View bindDividerView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_charged_cash_item_divider, null);
        }
        return view;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // Any object that is not a ChargeKind, which here is the marker, becomes a divider row.
        return (object instanceof ChargeKind) ? typeItem : typeDivider;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case typeItem:
                view = bindItemView(position, view, parent);
                break;
            case typeDivider:
                view = bindDividerView(position, view, parent);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two types returned by getItemViewType, so that ListView recycles
        // item views and divider views separately.
        return typeCount;
    }
}
