/*
 * Clears the "g7" preference when the sorting guide toast reports a change, whatever the checked
 * value is, so MissionActionListener stops showing that hint.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.SharedPreferences;

import tw.obmebex.mycharge.view.OnCheckedCallback;

class SortHintListener implements OnCheckedCallback {
	final MissionActionListener host;
	final SharedPreferences preferences;
	
	SortHintListener(MissionActionListener host, SharedPreferences pref) {
		this.host = host;
		this.preferences = pref;
	}

	@Override
	public void onChanged(boolean checked) {
		preferences.edit().
		putBoolean( "g7" , false ).commit( );
	}
}
