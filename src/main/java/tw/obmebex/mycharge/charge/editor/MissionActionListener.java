package tw.obmebex.mycharge.charge.editor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.view.GuideToast;

/**
 * Handles the edit dialog's outcomes: store a saved mission, or remove one.
 */
class MissionActionListener implements EditListener {
	final MissionListFragment fragment;
	
	MissionActionListener( MissionListFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onEntryAdded(TimeToChargeMission mission) {
		// Null is ignored.
		if ( mission != null ) {
			// Read before save so the flag reflects the mission as it was passed in.
			boolean newMission = mission.getId( ) == 0;
			
			// Tracking and the hint happen only when the store reports success.
			if ( DataManager.getInstance( fragment.m( ) ).
					getMissionStore( ).save( mission ) ) {
				AnalyticsTracker.getInstance( fragment.m( ) ).
				getMissionTracker( ).onMissionSaved( mission );
				
				// show the sorting hint once after the first new mission
				if ( newMission ) {
					SharedPreferences pref = 
							PreferenceManager.getDefaultSharedPreferences( fragment.m( ) );
					
					// The flag defaults to true. SortHintListener sets it to false for good.
					if ( pref.getBoolean( "g7" , true ) ) {
						new GuideToast( fragment.m( ) ).
						setInfo( fragment.a( R.string.guide_toast_mission_sorted ) ).
						setCallback( new SortHintListener(this, pref) ).show( 1 );
					}
				}
			}
		}
	}
	
	@Override
	public void onEntryUpdated(TimeToChargeMission mission) {
		if ( mission != null ) {
			DataManager.getInstance( fragment.m( ) ).
			getMissionStore( ).remove( mission );
		}
	}
}
