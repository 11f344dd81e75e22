/*
 * Connects the schedule editor pages to the dialog. A saved schedule goes into the shared edit
 * state, and save applies it to the mission later. Previews of a candidate schedule run on a copy
 * of the dialog's mission, so the real mission's schedule is never changed by them.
 */
package tw.obmebex.mycharge.charge.editor;

import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.charge.TimeToChargeMission;

class EditorCallbacks implements ChargeTimeListener {
    final TimeChargeEditDialog host;

    EditorCallbacks(TimeChargeEditDialog host) {
        this.host = host;
    }

    //儲存排程
    @Override
    public void save(Duration schedule) {
        host.editState.schedule = schedule;
    }

    @Override
    public long getNextTime(Duration p) {
        final TimeToChargeMission mission = host.getMission();
        TimeToChargeMission dureMission = null;
        try {
            dureMission = mission.copy();
        } catch (CloneNotSupportedException e) {
        }
        // If the copy fails, dureMission stays null, so the preview returns -1 here, or empty text
        // in describe, instead of throwing.
        if (dureMission == null) {
            return -1;
        }
        dureMission.setSchedule(p);
        return dureMission.nextTriggerTime(true);
    }

    @Override
    public String describe(Duration p) {
        final TimeToChargeMission mission = host.getMission();
        TimeToChargeMission dureMission = null;
        try {
            dureMission = mission.copy();
        } catch (CloneNotSupportedException e) {
        }
        if (dureMission == null) {
            return "";
        }
        dureMission.setSchedule(p);
        return dureMission.formatNextTime(host.getContext(), true);

    }
}
