/*
 * Reacts to the category editor's results. Deletions are ignored; a saved non-null category with
 * needPrompt set shows a confirmation toast and, while "g1" is still true, a guide toast about
 * sorting. SortGuideDismissListener clears "g1".
 */
package tw.obmebex.mycharge.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.view.GuideToast;

class CategorySortCallback implements CategoryChangeListener {

    final CategorySettingFragment f;

    CategorySortCallback(CategorySettingFragment fragment){
        f = fragment;
    }

    @Override
    public void onCategoryDeleted(ChargeKind category) {

    }

    @Override
    public void onCategorySaved(ChargeKind c, boolean needPrompt) {
        if(c!=null) {
            if(needPrompt) {
                ChargeFeedback.showBuildExpressToast(f.getActivity(), c);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(f.getActivity());
                // "g1" defaults to true, so the guide appears on every prompted save until the
                // dismiss callback writes false.
                if(pref.getBoolean("g1", true)){
                    new GuideToast(f.getActivity()).setInfo(f.getString(R.string.guide_toast_category_sorted)).setCallback(new SortGuideDismissListener(this, pref)).show(1);
                }
            }
        }
    }
}
