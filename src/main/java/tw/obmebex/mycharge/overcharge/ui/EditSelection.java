/*
 * Holds the owners and kinds chosen in the edit dialog. EditActions replaces their contents on
 * each confirm and reads them when it builds the mission's condition codes.
 */
package tw.obmebex.mycharge.overcharge.ui;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;

class EditSelection {
    final EditMissionFragment owner;
    List<ChargeOwner> selectedOwners;
    List<ChargeKind> selectedKinds;

    EditSelection(EditMissionFragment owner) {
        this.owner = owner;
        this.selectedOwners = new ArrayList<>();
        this.selectedKinds = new ArrayList<>();
    }
}
