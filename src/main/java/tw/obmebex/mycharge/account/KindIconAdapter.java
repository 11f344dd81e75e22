/*
 * Adapter over the icon names in a string-array resource, plus one trailing slot for the empty
 * icon. Each cell is an ImageView at least iconSize pixels wide and high. Its picture comes from
 * ChargeKind.getIconId for the name at that position. getItem hands the same name back, so a click
 * listener can read the chosen icon.
 */
package tw.obmebex.mycharge.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindIconAdapter extends BaseAdapter {
    final IconPickerFragment owner;
    final int iconSize;
    private String[] iconNames;

    KindIconAdapter(IconPickerFragment owner, int iconSize) {
        this.owner = owner;
        this.iconSize = iconSize;
        // Read once at construction; adapter positions map directly onto this array.
        this.iconNames = owner.getResources().getStringArray(R.array.abs_charge_kind_icons);
    }

    public String getIconName(int position) {
        // Out-of-range positions, including the extra last slot, return null.
        return position >= 0 && position < iconNames.length ? iconNames[position] : null;
    }

    // One extra slot at the end for the empty icon.
    @Override
    public int getCount() {
        // With no array there are no rows, so getIconName is never reached with a null array.
        return iconNames != null ? iconNames.length + 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        return getIconName(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, from 0 up to the array length inclusive.
        return i;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        ImageView view = (ImageView) convert;
        // Recycled views are always ImageViews made here, so the cast holds.
        if (convert == null) {
            // New cells are sized once here. Recycled cells keep their earlier settings and only
            // get a new image.
            view = new ImageView(owner.getActivity());
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setMinimumWidth(iconSize);
            view.setMinimumHeight(iconSize);
        }
        String iconName = getIconName(position);
        // Null or empty names, such as the last slot, show the empty-kind drawable.
        if (iconName != null && !"".equals(iconName)) {
            view.setImageResource(ChargeKind.getIconId(owner.getActivity(), iconName, 0));
        } else {
            view.setImageResource(R.drawable.dlg_category_picker_empty_kind);
        }
        return view;
    }
}
