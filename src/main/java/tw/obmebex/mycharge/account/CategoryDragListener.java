/*
 * Handles drag-sort events for the category list by reordering the adapter's live list and saving
 * the whole list through the repository.
 */
package tw.obmebex.mycharge.account;

import com.mobeta.android.dslv.DragSortListView;

import tw.obmebex.mycharge.data.DataManager;

class CategoryDragListener implements DragSortListView.DragSortListener {

    final CategorySettingFragment f;

    CategoryDragListener(CategorySettingFragment fragment){
        f = fragment;
    }

    @Override
    public void drag(int i, int i2) {

    }

    @Override
    public void drop(int src, int dst) {
        // update data on memory
        f.adapter.getCategories().add(dst, f.adapter.getCategories().remove(src));
        f.adapter.notifyDataSetChanged();

        // save the new order
        DataManager.getInstance(f.getActivity().getApplicationContext()).getRepository().saveCategories(f.adapter.getCategories());

    }

    @Override
    public void remove(int i) {
        // Only refreshes the view; no category is removed from the list here.
        f.adapter.notifyDataSetChanged();
    }
}
