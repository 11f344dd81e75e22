/*
 * Shows the stored categories in a drag-sort list: tapping a row edits it, the build button
 * creates one, and dragging reorders. The list is rebuilt from the repository in onCreateView and
 * again whenever the repository observer fires. Each rebuild replaces the adapter field that the
 * click and drag listeners read through this fragment. The observer, the dirty flag and onPause()
 * together turn any number of changes into one widget broadcast per pause.
 */
package tw.obmebex.mycharge.account;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortListView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.widget.CwBoostReceiver;

/**
 * Lists categories with drag-to-reorder. Changes reported by the repository observer lead to one
 * widget broadcast when onPause() runs.
 */
public class CategorySettingFragment extends Fragment {

    private View rootView;

    // ui data
    private DragSortListView listView;
    /**
     * Package-visible so the listeners can reach the current categories; it is replaced, not
     * updated, on every refresh.
     */
    CategoryListAdapter adapter;
    /**
     * Set by CategoryDataObserver and cleared in onPause() after one broadcast.
     */
    boolean dataChanged = false;

    /**
     * Created once per fragment, so the same instance is added to and removed from the repository.
     */
    private DataSetObserver dataObserver = new CategoryDataObserver(this);

    public static Fragment newInstance() {
        return new CategorySettingFragment();
    }

    private void notifyWidget(){
        CwBoostReceiver.sendBoostBroadcast(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate layout
        View v = inflater.inflate(R.layout.fragment_category_setting, null);
        rootView = v;

        // find view
        v.findViewById(R.id.btn_build).setOnClickListener(new CategoryBuildClickListener(this));

        // fill data
        listView = (DragSortListView) v.findViewById(R.id.list);
        // The list shows this view whenever the adapter has no rows.
        listView.setEmptyView(v.findViewById(R.id.empty));
        refreshList();

        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        listView.setDragSortListener(new CategoryDragListener(this));
        return v;
    }

    /**
     * Mode 1 is passed for an existing category and 0 for null; CategorySortCallback receives the
     * editor's save and delete results.
     */
    void showEditDialog(ChargeKind category){
        DialogFragment f = CategoryEditorFragment.newInstance(category, new CategorySortCallback(this),
                category != null ? 1 : 0);
        f.show(getFragmentManager(), null);
    }

    /**
     * Requires listView from onCreateView; the observer that calls this is registered only in
     * onResume(), after the view exists.
     */
    final void refreshList(){
        adapter = new CategoryListAdapter(getActivity(), DataManager.getInstance(getActivity()).getRepository().getCategories());
        listView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker a = AnalyticsTracker.getInstance(getActivity().getApplicationContext());
        a.getScreenTracker().trackCategorySettingScreen();
    }

    @Override
    public void onStop() {
        unregisterObserver();
        super.onStop();
    }

    /**
     * Added in onResume() and removed in onStop().
     */
    private void registerObserver(){
        DataManager.getInstance(getActivity()).getRepository().addObserver(dataObserver);
    }

    private void unregisterObserver(){
        DataManager.getInstance(getActivity()).getRepository().removeObserver(dataObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }

    @Override
    public void onPause() {
        // The flag is cleared before broadcasting. The observer stays registered until onStop(),
        // so changes arriving after this pause are reported on the next pause.
        if(dataChanged) {
            dataChanged = false;
            notifyWidget();
        }
        super.onPause();
    }
}
