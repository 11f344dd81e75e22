/*
 * Shows the time-to-charge missions in a drag-sortable list and opens the editor for one when it
 * is tapped. The list is rebuilt from the mission manager in onStart and whenever the observer
 * fires; the observer is added in onResume and removed in onStop. Taps, drops and observer calls
 * all go through the package-visible listAdapter, which is replaced on every reload.
 */
package tw.obmebex.mycharge.charge.editor;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import tw.obmebex.mycharge.charge.TimeToChargeMission;

public class MissionListFragment extends Fragment {
	private View rootView;
	private DragSortListView listView;
	private DataSetObserver dataObserver = new MissionDataObserver( this );
	TimeToChargeAdapter listAdapter;
	
	private void unregisterObserver() {
		// Pairs with registerObserver in onResume(); it is called from onStop() before the base class runs.
		DataManager.getInstance( getActivity( ) ).getMissionManager( ).removeObserver( dataObserver );
	}
	
	/**
	 * Keeps only the TimeToChargeMission entries from the manager's schedules, and a null schedule
	 * list yields an empty adapter. listView must already be set by onCreateView.
	 */
	final void reloadList() {
		List<Mission> sourceMission = DataManager.getInstance( getActivity( ) ).getMissionManager( ).getSchedules( );
		List<TimeToChargeMission> filterMission = new ArrayList<>( );
		
		if ( sourceMission != null ) {
			for ( Mission mission : sourceMission ) {
				if ( mission instanceof TimeToChargeMission ) {
					filterMission.add( (TimeToChargeMission) mission );
				}
			}
		}
		
		// Each reload builds a new adapter, so listeners read fragment.listAdapter at event time
		// instead of keeping an old reference.
		this.listView.setAdapter( this.listAdapter = 
				new TimeToChargeAdapter( getActivity( ) , filterMission ) );
	}

	public static Fragment newInstance() {
		return new MissionListFragment( );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.n2_fgm_mission_time2charge , null );
		listView = (DragSortListView)rootView.findViewById( R.id.list );
		
		listView.setEmptyView( rootView.findViewById( R.id.empty ) );
		listView.setOnItemClickListener( new MissionItemClickListener(this) );
		listView.setDragSortListener( new MissionDragListener(this) );
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		reloadList();
	}
	
	@Override
	public void onStop() {
		unregisterObserver();
		
		super.onStop();
	}

	void showEditDialog( TimeToChargeMission mission ) {
		// Id 0 marks an unsaved mission, which opens the dialog in add mode (0); any other id
		// opens it in edit mode (1) with a remove button.
		int mode = mission.getId( ) == 0 ? 
				0 : 1;
		TimeToChargeMission clone = null;
		
		try {
			// The dialog edits a copy, so the listed object stays untouched until the listener
			// stores the result. If copying fails, clone stays null and the dialog creates a
			// default mission itself.
			clone = mission.copy( );
		} catch (CloneNotSupportedException e) {
			e.printStackTrace( );
		}
		
		DialogFragment dialog = TimeChargeEditDialog.newInstance( 
				clone , // mission 
				new MissionActionListener(this) , // EditListener
				mode );
		
		dialog.show( getFragmentManager( ) , null );
	}
	
	@Override
	public void onResume() {
		super.onResume();

		registerObserver();
	}
	
	private void registerObserver() {
		DataManager.getInstance( getActivity( ) ).getMissionManager( ).addObserver( dataObserver );
	}
}
