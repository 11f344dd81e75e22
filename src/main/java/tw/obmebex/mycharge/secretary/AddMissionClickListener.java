/*
 * Opens an icon choice dialog with the two mission kinds when the add button is clicked. The pick
 * goes through AddMissionChoiceListener back to the host.
 */
package tw.obmebex.mycharge.secretary;

import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;

class AddMissionClickListener implements View.OnClickListener {

	final SecretaryFragment host;


	AddMissionClickListener(SecretaryFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// Item order here sets the positions that AddMissionChoiceListener switches on, so
		// reordering means changing both.
		IconChoiceDialog
				.create()
				.addItem(R.drawable.ic_mission_over_charge_b,
						host.getString(R.string.fgm_mission_over_charge_title))
				.addItem(R.drawable.ic_mission_time2charge_b,
						host.getString(R.string.fgm_mission_time_to_charge_title))
				.setOnClickListener(new AddMissionChoiceListener(this)).build()
				.show(host.getFragmentManager(), null);
	}
}
