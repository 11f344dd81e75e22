/*
 * Reports an overcharge mission as one event, with its description as action and its title as
 * label, and no value.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.OverchargeMission;

public class MissionOcTracker {
    private Context context;

    MissionOcTracker(Context context) {
        this.context = context;
    }

    public void trackMissionOc(OverchargeMission mission) {
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_build_mission_oc), mission.describe(context), mission.getTitle(), -1);
    }
}
