/*
 * Receives save and delete results from the overcharge editing dialog and writes them to the
 * mission manager. It also sets the page type to reselect on the next rebuild.
 */
package tw.obmebex.mycharge.secretary;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.overcharge.ui.MissionEditCallback;
import tw.obmebex.mycharge.view.GuideToast;

class OverChargeMissionCallback implements MissionEditCallback {

	final SecretaryFragment host;


	OverChargeMissionCallback(SecretaryFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void onSave(OverchargeMission mission) {
		if (mission != null) {
			// Type code 1 makes refreshTabs return to the overcharge page after the manager's
			// change notification rebuilds the tabs.
			host.state.selectedPage = 1;
			// Read before addSchedule, since id 0 marks a mission that has not been stored yet.
			boolean isFirst = (mission.getId() == 0);
			// Analytics and the tip run only when addSchedule reports success. The tip appears
			// only for new missions while g7 is unset or true.
			if (DataManager.getInstance(host.getActivity()).getMissionManager().addSchedule(mission)) {
				AnalyticsTracker.getInstance(host.getActivity()).getMissionOcTracker().trackMissionOc(mission);
				if (isFirst) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host
							.getActivity());
					if (sp.getBoolean("g7", true))
						new GuideToast(host.getActivity())
								.setInfo(host.getString(R.string.guide_toast_mission_sorted))
								.setCallback(new OverChargeMissionToastCallback(OverChargeMissionCallback.this, sp))
								.show(Toast.LENGTH_LONG);
				}
			}
		}
	}

	@Override
	public void onDelete(OverchargeMission mission) {
		if (mission != null) {
			host.state.selectedPage = 1;
			DataManager.getInstance(host.getActivity()).getMissionManager().deleteSchedule(mission);
		}
	}
}
