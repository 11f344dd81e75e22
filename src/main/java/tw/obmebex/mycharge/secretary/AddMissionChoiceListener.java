/*
 * Handles a pick in the add-mission choice dialog by creating a blank mission of the chosen kind
 * and passing it to the host's dispatcher.
 */
package tw.obmebex.mycharge.secretary;

import android.content.DialogInterface;

import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.TimeToChargeMission;

class AddMissionChoiceListener implements DialogInterface.OnClickListener {

	final AddMissionClickListener owner;


	AddMissionChoiceListener(AddMissionClickListener owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialog, int pos) {
		// Positions follow the order of the items added in AddMissionClickListener: 0 is
		// overcharge, 1 is time-to-charge. Any other position does nothing.
		switch (pos) {
			case 0:
				owner.host.dispatchMission(OverchargeMission.create());
				break;
			case 1:
				owner.host.dispatchMission(TimeToChargeMission.create());
				break;
		}
	}
}
