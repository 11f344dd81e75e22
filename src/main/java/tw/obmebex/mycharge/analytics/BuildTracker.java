/*
 * Reports newly built categories and owners as events. A category build sends two events, one
 * keyed by name and one by icon, each labelled with the other field plus the colour code. An owner
 * build sends its name with its icon, then a second event listing its kinds.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;

public class BuildTracker {

    private Context context;

    BuildTracker(Context context) {
        this.context = context;
    }

    public void trackCategoryBuild(ChargeKind kind_object) {
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_build_category_name), kind_object.getName(), kind_object.getIconName() + ":" + kind_object.getColorCode(), -1);
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_build_category_icon), kind_object.getIconName(), kind_object.getName() + ":" + kind_object.getColorCode(), -1);
    }

    public void trackOwnerBuild(ChargeOwner owner_object) {
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_build_owner), owner_object.getName(), ":" + owner_object.getIconName(), -1);
        String kind_names = "";
        // Joins kind names with colons and no leading separator, so Food and Rent give Food:Rent.
        // An owner with no kinds yields null, so that event carries no label.
        for (ChargeKind inner_kind_object : owner_object.listKinds(DataManager.getInstance(context).getRepository())) {
            if (kind_names.equals("")) {
                kind_names = kind_names + inner_kind_object.getName();
            }
            else {
                kind_names = kind_names + ":" + inner_kind_object.getName();
            }
        }

        if (kind_names.equals("")) {
            kind_names = null;
        }
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_build_owner_kinds), owner_object.getName(), kind_names, -1);
    }
}
