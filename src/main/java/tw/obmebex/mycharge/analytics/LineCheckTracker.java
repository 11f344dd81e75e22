/*
 * Sends a line-check event whose action is a colon followed by the filter's description, or a lone
 * colon for a null filter, with no label or value.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

public class LineCheckTracker {

    private Context context;

    LineCheckTracker(Context context) {
        this.context = context;
    }

    public void trackLineCheck(ExploreFilter filter) {
        String filter_description = (filter != null) ? filter.describe(context) : "";
        AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_user_check_line), ":" + filter_description, null, -1);
    }
}
