/*
 * Opens the edit dialog for the tapped mission. The click position is used directly as an index
 * into the adapter's current item list, which reloadList replaces on each reload.
 */
package tw.obmebex.mycharge.charge.editor;

import android.view.View;
import android.widget.AdapterView;

import tw.obmebex.mycharge.charge.TimeToChargeMission;

class MissionItemClickListener implements AdapterView.OnItemClickListener {
	final MissionListFragment fragment;
	
	MissionItemClickListener( MissionListFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent , View view , int position , long id ) {
		TimeToChargeMission data = 
				fragment.listAdapter.getItems( ).get( position );
		
		fragment.showEditDialog( data );
	}
}
