/*
 * Shows the overcharge missions in a drag-sort list, refilling it from the mission manager on
 * every start and registering an observer on the manager while resumed. loadItems keeps only the
 * OverchargeMission entries of the schedules and builds a new adapter each call. showEditDialog
 * opens EditMissionFragment on a copy of a mission, together with a MissionActionListener bound to
 * this fragment and a mode derived from the mission id.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;

public class OverchargeListFragment extends Fragment {

    private View rootView;
    OverchargeAdapter adapter;

    private DragSortListView listView;

    private void unregisterObserver() {
        DataManager.getInstance(getActivity()).getMissionManager().removeObserver(observer);
    }

    final void loadItems() {
        // A null schedule list leaves the adapter empty, so the empty view shows.
        List<Mission> recent = DataManager.getInstance(getActivity()).getMissionManager().getSchedules();
        List<OverchargeMission> items = new ArrayList<OverchargeMission>();

        if (recent != null)
            for (Mission mission : recent)
                if (mission instanceof OverchargeMission)
                    items.add((OverchargeMission) mission);

        // Replaces any previous adapter and keeps the new one in the package-visible adapter
        // field.
        listView.setAdapter(adapter = new OverchargeAdapter(getActivity(), items));
    }

    public static Fragment newInstance() {
        return new OverchargeListFragment();
    }

    void showEditDialog(OverchargeMission mission) {
        // editor mode: 0 while the mission has no id yet, 1 otherwise
        int mode = mission.getId() == 0 ? 0 : 1;

        // If copying fails, the editor receives null instead of a mission.
        OverchargeMission copy;
        try {
            copy = mission.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy = null;
        }

        EditMissionFragment.newInstance(
                copy,
                new MissionActionListener(this),
                mode)
            .show(getFragmentManager(), null);
    }

    private void registerObserver() {
        DataManager.getInstance(getActivity()).getMissionManager().addObserver(observer);
    }

    /**
     * Created with the fragment, so the same observer object is added in onResume and removed in
     * onStop.
     */
    private DataSetObserver observer = new DataChangeObserver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.n2_fgm_mission_overcharge, null);

        listView = ((DragSortListView) rootView.findViewById(R.id.list));
        listView.setEmptyView(rootView.findViewById(R.id.empty));

        // Item clicks and drag-sort events go to helper listeners that hold this fragment.
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setDragSortListener(new ItemDragListener(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start picks up missions that changed while the fragment was stopped.
        loadItems();
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onResume(); each addObserver needs exactly one matching removal.
        unregisterObserver();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }
}
