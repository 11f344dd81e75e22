/*
 * Item-click handler for the icon picker. It reads the icon name at the tapped position from the
 * adapter, passes it to the picker's listener and then closes the picker.
 */
package tw.obmebex.mycharge.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class KindIconItemClickListener implements AdapterView.OnItemClickListener {
    final IconPickerFragment owner;
    final BaseAdapter adapter;

    KindIconItemClickListener(IconPickerFragment owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Null for the trailing empty slot; the listener receives it anyway.
        String tag = (String) adapter.getItem(position);

        if (owner.listener != null) {
            owner.listener.onIconSelected(tag);
        }

        // Called after the listener, whether or not a listener is set.
        owner.dismiss();
    }
}
