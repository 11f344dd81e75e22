/*
 * Callback through which the edit dialog hands over a mission to save or to delete.
 */
package tw.obmebex.mycharge.overcharge.ui;

import tw.obmebex.mycharge.charge.OverchargeMission;

public interface MissionEditCallback {
    void onSave(OverchargeMission mission);

    void onDelete(OverchargeMission mission);
}
