/*
 * Receives add and remove results from the time-to-charge editor and writes them to the mission
 * manager. It records type 2 so the rebuilt tabs return to the time-to-charge page.
 */
package tw.obmebex.mycharge.secretary;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.editor.EditListener;
import tw.obmebex.mycharge.view.GuideToast;

class TimeMissionCallback implements EditListener {

	final SecretaryFragment host;

	TimeMissionCallback(SecretaryFragment host) {
		this.host = host;
	}

	@Override
	public void onEntryAdded(TimeToChargeMission entry) {
		if (entry != null) {
			// Type code 2 is restored by refreshTabs when the manager's change notification
			// triggers a rebuild.
			host.state.selectedPage = 2;
			// Checked before addSchedule because id 0 marks a mission that is not stored yet.
			boolean isFirst = (entry.getId() == 0);
			// Tracking and the tip happen only when the manager reports the add succeeded. The tip
			// shows only for new missions while g7 is unset or true.
			if (DataManager.getInstance(host.getActivity()).getMissionManager().addSchedule(entry)) {
				AnalyticsTracker.getInstance(host.getActivity()).getMissionTtcTracker().trackMissionTtc(entry);
				if (isFirst) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host
							.getActivity());
					if (sp.getBoolean("g7", true))
						new GuideToast(host.getActivity())
								.setInfo(host.getString(R.string.guide_toast_mission_sorted))
								.setCallback(new TimeMissionToastCallback(TimeMissionCallback.this, sp))
								.show(Toast.LENGTH_LONG);
				}
			}
		}
	}

	@Override
	public void onEntryRemoved(TimeToChargeMission entry) {
		if (entry != null) {
			host.state.selectedPage = 2;
			DataManager.getInstance(host.getActivity()).getMissionManager().deleteSchedule(entry);
		}
	}
}
