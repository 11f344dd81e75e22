/*
 * Handles drag-and-drop on the mission list. A drop reorders the adapter's items in place,
 * refreshes the view and saves the whole new order; remove only refreshes the view.
 */
package tw.obmebex.mycharge.charge.editor;

import com.mobeta.android.dslv.DragSortListView;

import tw.obmebex.mycharge.data.DataManager;

class MissionDragListener implements DragSortListView.DragSortListener {
	final MissionListFragment fragment;
	
	MissionDragListener( MissionListFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void remove(int from) {
		fragment.listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void drag(int section, int position) {
	}
	
	@Override
	public void drop(int oldPos, int newPos) {
		// Removing and then inserting moves one item: for [A,B,C], drop(0,2) first gives [B,C] and
		// then [B,C,A].
		fragment.listAdapter.getItems( ).add( newPos , 
				fragment.listAdapter.getItems( ).remove( oldPos ) );
		
		fragment.listAdapter.notifyDataSetChanged( );
		
		DataManager.getInstance( fragment.getActivity( ).getApplicationContext( ) ).getMissionManager( ).saveSchedules( 
				fragment.listAdapter.getItems( ) );
	}
}
