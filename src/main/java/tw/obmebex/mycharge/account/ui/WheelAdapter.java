/*
 * Presents a plain list adapter's rows as items of the account wheel.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class WheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelAdapter {
    private BaseAdapter cachedAdapter;

    final AccountWheelController controller;

    final BaseAdapter adapter;

    WheelAdapter(AccountWheelController controller, BaseAdapter adapter) {
        super();
        cachedAdapter = adapter;
        this.controller = controller;
        this.adapter = adapter;
    }

    @Override
    public int getItemsCount() {
        // The count and the rows come from the same adapter, so the wheel shows exactly the items
        // the controller built.
        return adapter.getCount();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The recycled view is passed through, so the list adapter can reuse it.
        return cachedAdapter.getView(index, convertView, parent);
    }
}
