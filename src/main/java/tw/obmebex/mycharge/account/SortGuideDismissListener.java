/*
 * Turns the sort guide off for good: any onChanged call, checked or not, commits false to the "g1"
 * preference that CategorySortCallback checks before showing the guide.
 */
package tw.obmebex.mycharge.account;

import android.content.SharedPreferences;

import tw.obmebex.mycharge.view.OnCheckedCallback;

class SortGuideDismissListener implements OnCheckedCallback {

    final CategorySortCallback callback;
    final SharedPreferences pref;

    SortGuideDismissListener(CategorySortCallback cb, SharedPreferences pref){
        this.callback = cb;
        this.pref = pref;
    }

    @Override
    public void onChanged(boolean checked) {
        pref.edit().putBoolean("g1", false).commit();
    }
}
