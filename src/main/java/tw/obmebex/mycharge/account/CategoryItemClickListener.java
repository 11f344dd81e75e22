/*
 * Opens the editor for the tapped category. The row position indexes directly into the adapter's
 * category list, and a null entry is ignored.
 */
package tw.obmebex.mycharge.account;

import android.view.View;
import android.widget.AdapterView;

import tw.obmebex.mycharge.charge.ChargeKind;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategorySettingFragment f;

    CategoryItemClickListener(CategorySettingFragment fragment){
        f = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ChargeKind item = f.adapter.getCategories().get(i);
        if(item != null) f.showEditDialog(item);
    }
}
