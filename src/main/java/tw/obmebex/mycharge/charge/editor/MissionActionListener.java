/*
 * Receives the edit dialog's results for the mission list. An added or edited mission is stored
 * through the mission manager and tracked only when addSchedule reports success, and a brand-new
 * mission may then trigger a sorting hint. A removed mission is deleted. Both callbacks ignore a
 * null mission.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.view.GuideToast;

class MissionActionListener implements EditListener {
	final MissionListFragment fragment;
	
	MissionActionListener( MissionListFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onEntryAdded(TimeToChargeMission mission) {
		if ( mission != null ) {
			// Captured before addSchedule so that it reflects whether the mission arrived unsaved,
			// with id 0.
			boolean newMission = mission.getId( ) == 0;
			
			if ( DataManager.getInstance( fragment.getActivity( ) ).
					getMissionManager( ).addSchedule( mission ) ) {
				AnalyticsTracker.getInstance( fragment.getActivity( ) ).
				getMissionTtcTracker( ).trackMissionTtc( mission );
				
				// show the sorting hint once after the first new mission
				if ( newMission ) {
					SharedPreferences pref = 
							PreferenceManager.getDefaultSharedPreferences( fragment.getActivity( ) );
					
					// The flag defaults to true when unset, and SortHintListener clears it, so the
					// hint keeps appearing after each new mission until its callback fires.
					if ( pref.getBoolean( "g7" , true ) ) {
						new GuideToast( fragment.getActivity( ) ).
						setInfo( fragment.getString( R.string.guide_toast_mission_sorted ) ).
						setCallback( new SortHintListener(this, pref) ).show( Toast.LENGTH_LONG );
					}
				}
			}
		}
	}
	
	@Override
	public void onEntryRemoved(TimeToChargeMission mission) {
		if ( mission != null ) {
			DataManager.getInstance( fragment.getActivity( ) ).
			getMissionManager( ).deleteSchedule( mission );
		}
	}
}
