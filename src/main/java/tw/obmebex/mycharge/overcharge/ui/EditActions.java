/*
 * Carries out the edit dialog's button actions and applies owner and kind selections by reading
 * and writing the package-private fields of the owning EditMissionFragment. save() copies the
 * name, amount and filter fields into the mission, hands it to the callback and dismisses.
 * delete() hands the mission over only in mode 1. applyOwners and applyKinds replace the shared
 * EditSelection lists and the text shown for them.
 */
package tw.obmebex.mycharge.overcharge.ui;

import java.math.BigDecimal;
import java.util.List;

import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.OverchargeMission;

class EditActions {
    final EditMissionFragment owner;

    EditActions(EditMissionFragment owner) {
        this.owner = owner;
    }

    final void save() {
        OverchargeMission mission = owner.getMission();
        mission.setTitle(owner.nameInput.getText().toString());

        String amountStr = owner.totalText.getText().toString();
        BigDecimal amount = null;
        try {
            // Text that is not a decimal number, including an empty field, is logged and saved as
            // zero; for example "12.5" stays 12.5, while "" or "abc" becomes 0.
            amount = new BigDecimal(amountStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            amount = BigDecimal.ZERO;
        }

        mission.setAmount(amount);
        String keywords = owner.commentText.getText().toString();
        // strip keyword separators from the comment before building the condition codes
        for (String separator : ExploreFilter.separators) {
            if (keywords.contains(separator)) {
                // replace takes the separator as literal text, not as a regular expression.
                keywords = keywords.replace(separator, "");
            }
        }

        // The selected owners, kinds and the cleaned comment are passed to build, with the two -1
        // values and two nulls filling the other parameters as given.
        mission.setConditionCodes(ExploreFilter.build(owner.selection.selectedOwners, owner.selection.selectedKinds, -1, -1, null, null, keywords));
        if (owner.listener != null) {
            owner.listener.onSave(mission);
        }

        // Dismissal comes after the callback, so the dialog closes whether or not a listener was
        // set.
        owner.dismiss();
    }

    final void delete() {
        // In mode 0 the button reads as cancel, so nothing is reported and the dialog only closes.
        if (owner.listener != null && owner.mode == 1) {
            owner.listener.onDelete(owner.getMission());
        }

        owner.dismiss();
    }

    public void applyOwners(List<ChargeOwner> selections) {
        // The previous selection is cleared first, so afterwards the list holds exactly the
        // confirmed choices.
        owner.selection.selectedOwners.clear();
        String txt = "";
        for (int i = 0; i < selections.size(); ++i) {
            ChargeOwner owner = selections.get(i);
            this.owner.selection.selectedOwners.add(owner);
            String str = owner.getName();
            // Names are joined with "+" and no leading separator: owners A and B give "A+B", and
            // an empty list leaves the text empty.
            txt += txt.equals("") ? str : "+" + str;
        }

        this.owner.ownerText.setText(txt);
    }

    public void applyKinds(List<ChargeKind> selections) {
        // Same replace-and-join steps as applyOwners, applied to kinds and kindText.
        owner.selection.selectedKinds.clear();
        String txt = "";
        for (int i = 0; i < selections.size(); ++i) {
            ChargeKind kind = selections.get(i);
            this.owner.selection.selectedKinds.add(kind);
            String str = kind.getName();
            txt += txt.equals("") ? str : "+" + str;
        }

        this.owner.kindText.setText(txt);
    }
}
