package tw.obmebex.mycharge.overcharge.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.view.GuideToast;

/**
 * Stores missions edited in the dialog and tracks the ones that save successfully.
 */
class MissionActionListener implements MissionEditCallback {
    final OverchargeListFragment owner;

    MissionActionListener(OverchargeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSave(OverchargeMission mission) {
        if (mission == null) {
            return;
        }

        // Read before addSchedule() so the check reflects the mission as it was before saving. An id of
        // 0 is a mission not yet stored.
        boolean assign = mission.getId() == 0;
        boolean success = DataManager.getInstance(owner.getActivity()).getMissionManager().addSchedule(mission);
        // Tracking and the sorting guide follow only a successful save.
        if (success) {
            AnalyticsTracker.getInstance(owner.getActivity()).getMissionOcTracker().trackMissionOc(mission);
            if (assign) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(owner.getActivity());
                // the sorting guide is shown once for a newly added mission
                if (preferences.getBoolean("g7", true)) {
                    // The guide keeps appearing until its callback clears "g7".
                    new GuideToast(owner.getActivity())
                            .setInfo(owner.getString(R.string.guide_toast_mission_sorted))
                            .setCallback(new PreferenceDismissListener(this, preferences))
                            .show(Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void onDelete(OverchargeMission mission) {
        // A null mission is ignored and nothing is deleted.
        if (mission == null) {
            return;
        }

        DataManager.getInstance(owner.getActivity()).getMissionManager().deleteSchedule(mission);
    }
}
