/*
 * Writes each period reported by a child picker into the edited mission's rule, replacing the
 * previous rule.
 */
package tw.obmebex.mycharge.overcharge.ui;

import tw.obmebex.mycharge.charge.Period;

class MissionRecordListener implements RecordChangeListener {
    final EditMissionFragment owner;

    MissionRecordListener(EditMissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordChanged(Period duration) {
        owner.getMission().setRule(duration);
    }
}
