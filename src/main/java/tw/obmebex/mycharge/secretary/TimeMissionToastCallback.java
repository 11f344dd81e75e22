/*
 * Disables the one-time sorting tip shown after adding a new time-to-charge mission.
 */
package tw.obmebex.mycharge.secretary;

import android.content.SharedPreferences;

import tw.obmebex.mycharge.view.OnCheckedCallback;

class TimeMissionToastCallback implements OnCheckedCallback {

	final SharedPreferences preferences;

	final TimeMissionCallback callback;


	TimeMissionToastCallback(TimeMissionCallback callback, SharedPreferences preferences) {
		this.callback = callback;
		this.preferences = preferences;
	}


	@Override
	public void onChanged(boolean isChecked) {
		// Stores false whatever isChecked is. The overcharge callback reads the same key, so the
		// tip stops for both kinds.
		preferences.edit().putBoolean("g7", false).commit();
	}
}
