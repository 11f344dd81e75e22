/*
 * Dialog fragment that shows the available kind icons in a grid of auto-fit columns, each 40 dp
 * wide. The fragment is placed by gravity and offset through BaseDialogFragment.setPosition. Taps
 * go to KindIconItemClickListener, which reports the chosen tag to the listener passed to
 * newInstance.
 */
package tw.obmebex.mycharge.account;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import tw.obmebex.mycharge.ning.c.BaseDialogFragment;

public class IconPickerFragment extends BaseDialogFragment {
    IconSelectedListener listener;

    public static DialogFragment newInstance(int gravity, Point offset,
                                                IconSelectedListener callback) {
        IconPickerFragment f = new IconPickerFragment();
        f.listener = callback;
        f.setPosition(gravity, offset);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The grid is the whole content view, drawn on the framework's light dialog frame.
        GridView view = new GridView(getActivity());
        view.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);

        view.setNumColumns(GridView.AUTO_FIT);
        // 40 dp in pixels: density 2.0 gives 80 and 1.5 gives 60.
        final int iconSize = (int) (getResources().getDisplayMetrics().density * 40);
        view.setColumnWidth(iconSize);
        // The adapter gets the same pixel size, so each icon cell matches the column width.
        KindIconAdapter adapter = new KindIconAdapter(this, iconSize);
        view.setAdapter(adapter);
        // Each tap reports the tag to the listener and then calls dismiss() on this fragment.
        view.setOnItemClickListener(new KindIconItemClickListener(this, adapter));
        return view;
    }
}
