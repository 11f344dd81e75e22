package tw.obmebex.mycharge.account;

import tw.obmebex.mycharge.data.DataManager;

class CategoryDragListener implements com.mobeta.android.dslv.l {

    final CategorySettingFragment f;

    CategoryDragListener(CategorySettingFragment fragment){
        f = fragment;
    }

    @Override
    public void a(int i, int i2) {

    }

    @Override
    public void b(int src, int dst) {
        // update data on memory
        f.adapter.getCategories().add(dst, f.adapter.getCategories().remove(src));
        f.adapter.notifyDataSetChanged();

        // save the new order
        DataManager.getInstance(f.m().getApplicationContext()).getRepository().saveCategories(f.adapter.getCategories());

    }

    @Override
    public void a(int i) {
        f.adapter.notifyDataSetChanged();
    }
}
