/*
 * Opens the category editor with a null category, which showEditDialog passes on with mode 0.
 */
package tw.obmebex.mycharge.account;

import android.view.View;

class CategoryBuildClickListener implements View.OnClickListener {

    final CategorySettingFragment f;

    CategoryBuildClickListener(CategorySettingFragment fragment){
        f = fragment;
    }

    @Override
    public void onClick(View view) {
        f.showEditDialog(null);
    }
}
