/*
 * Backs simple icon-and-title lists: rows pile up as maps in one list, and build wraps that list
 * in a SimpleAdapter.
 */
package tw.obmebex.mycharge.ning.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.obmebex.mycharge.R;

/**
 * Collects icon-and-text rows and builds the adapter that shows them, one row per item in the
 * order added. Rows use the same layout and keys as the choice dialogs: "xd" for the icon
 * (R.id.img) and "dt" for the text (R.id.txt).
 */
public class ListBuilder {
    private final List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    /**
     * Package-private, so other packages get a builder through ListBuilderFactory.create.
     */
    ListBuilder() {
    }

    public ListBuilder addItem(int iconResId, String title) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("xd", iconResId);
        item.put("dt", title);
        items.add(item);
        return this;
    }

    public BaseAdapter build(Context context) {
        // SimpleAdapter sets an int bound to an ImageView as an image resource, so "xd" must hold
        // the icon's resource id.
        return new SimpleAdapter(context, items, R.layout.simple_icon_text_spin, new String[] { "xd",
                "dt" }, new int[] { R.id.img, R.id.txt });
    }
}
