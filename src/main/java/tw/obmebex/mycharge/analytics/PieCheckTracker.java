/*
 * Sends a pie-check event whose action is a colon followed by the filter's description, or just a
 * colon when the filter is null, with no label or value.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

public class PieCheckTracker {

    private Context context;

    PieCheckTracker(Context context) {
        this.context = context;
    }

    public void trackPieCheck(ExploreFilter filter) {
        String filter_description = (filter != null) ? filter.describe(context) : "";
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_user_check_pie), ":" + filter_description, null, -1);
    }
}
