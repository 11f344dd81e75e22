/*
 * Turns off the one-time sorting tip once the user changes its check control.
 */
package tw.obmebex.mycharge.secretary;

import android.content.SharedPreferences;

import tw.obmebex.mycharge.view.OnCheckedCallback;

class OverChargeMissionToastCallback implements OnCheckedCallback {

	final SharedPreferences preferences;

	final OverChargeMissionCallback callback;


	OverChargeMissionToastCallback(
			OverChargeMissionCallback callback, SharedPreferences preferences) {
		this.callback = callback;
		this.preferences = preferences;
	}

	@Override
	public void onChanged(boolean isChecked) {
		// Writes false whatever isChecked is. Both mission callbacks read this key, so the tip
		// stops for both kinds.
		preferences.edit().putBoolean("g7", false).commit();
	}
}
