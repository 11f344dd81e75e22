/*
 * Sets the "g7" preference to false whenever the guide toast's callback fires, whatever isChecked
 * is, so the sorting guide is not shown again; commit() writes the change synchronously.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.content.SharedPreferences;

import tw.obmebex.mycharge.view.OnCheckedCallback;

class PreferenceDismissListener implements OnCheckedCallback {
    final MissionActionListener owner;
    final SharedPreferences preferences;

    PreferenceDismissListener(MissionActionListener owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onChanged(boolean isChecked) {
        preferences.edit().putBoolean("g7", false).commit();
    }
}
