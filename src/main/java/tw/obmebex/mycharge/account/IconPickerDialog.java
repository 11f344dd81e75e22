/*
 * Shows a grid of owner icons taken from a string-array resource and reports the picked icon name.
 * The listener is kept in a plain field set by newInstance, so a copy re-created by the system has
 * none. A click on it then only dismisses. The anonymous adapter turns positions into icon names,
 * and the click handler reads the name back through getItem before closing the dialog.
 */
package tw.obmebex.mycharge.account;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.ning.c.BaseDialogFragment;

public class IconPickerDialog extends BaseDialogFragment {

    IconSelectListener iconListener;

    public static DialogFragment newInstance(int position, Point preferredPos, IconSelectListener iconListener) {

        IconPickerDialog dialog = new IconPickerDialog();
        dialog.iconListener = iconListener;
        dialog.setPosition(position, preferredPos);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        GridView gridView = new GridView(getActivity());

        gridView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        gridView.setNumColumns(GridView.AUTO_FIT);

        // Each column is 48 dp in pixels. At density 2.0 that is 96 px, and AUTO_FIT fits as many
        // of these as the width allows.
        final int columnWidth = (int) (getResources().getDisplayMetrics().density * 48);
        gridView.setColumnWidth(columnWidth);

        final BaseAdapter iconAdapter = new BaseAdapter() {

            // The names are read once, when the adapter is built, and its position indexes into
            // this array.
            private String[] icons = getResources().getStringArray(R.array.abs_charge_owner_icons);

            public String getIcon(int position) {
                // A position outside the array yields null instead of throwing.
                return (position >= 0 && position < icons.length) ? icons[position] : null;
            }

            @Override
            public int getCount() {
                return icons != null ? icons.length : 0;
            }

            @Override
            public Object getItem(int position) {
                return getIcon(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Setup
                ImageView imageView = (ImageView) convertView;
                // A recycled cell is reused as is. Only a new one gets its scale type and square
                // minimum size.
                if (convertView == null) {

                    imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    imageView.setMinimumWidth(columnWidth);
                    imageView.setMinimumHeight(columnWidth);
                }

                final String icon = getIcon(position);

                // Draw
                final int resId = ChargeOwner.getIconResId(getActivity(), icon, 1);
                // The resource id is looked up from the icon name each time the cell is bound.
                imageView.setImageResource(resId);

                return imageView;
            }
        };

        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem returns the icon name string, which is exactly what the listener
                // receives.
                String icon = (String) iconAdapter.getItem(position);

                if (iconListener != null) {
                    iconListener.onIconSelected(icon);
                }

                // The dialog closes after every click, whether or not a listener was set.
                dismiss();
            }
        });

        return gridView;
    }
}
