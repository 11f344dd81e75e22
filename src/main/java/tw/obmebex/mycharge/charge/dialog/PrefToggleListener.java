/*
 * Reacts to a checked-state change by writing false under the preference key "g2", whatever
 * isChecked is. It commits the change synchronously.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.SharedPreferences;

import tw.obmebex.mycharge.view.OnCheckedCallback;

class PrefToggleListener implements OnCheckedCallback {
    final SuggestionClickListener owner;
    final SharedPreferences pref;

    PrefToggleListener(SuggestionClickListener suggestionClickListener, SharedPreferences pref) {

        owner = suggestionClickListener;
        this.pref = pref;
    }

    @Override
    public void onChanged(boolean isChecked) {
        pref.edit().putBoolean("g2", false).commit();
    }
}
