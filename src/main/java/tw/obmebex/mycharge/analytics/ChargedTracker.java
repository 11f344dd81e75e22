/*
 * Sends one event per recorded charge or transfer, with a separate category for each source:
 * reminder, widget, auto or app. Row events use the category as action and the owner as label.
 * Transfer events either join the owners as from -> to with the category as label, or use them as
 * action and label. The value is the absolute amount truncated to a whole number. Amounts of ten
 * million or more are dropped, while negative amounts of any size pass and are reported by
 * magnitude.
 */
package tw.obmebex.mycharge.analytics;

import android.content.Context;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;

public class ChargedTracker {

    private Context context;
    /**
     * Ten million at scale 0. For example, 9999999.5 is sent with value 9999999, and 10000000 is
     * skipped.
     */
    private final BigDecimal threshold_amount = BigDecimal.valueOf(10000000, 0);

    ChargedTracker(Context context) {
        this.context = context;
    }

    public void trackChargedRemindRow(String category, BigDecimal amount, String owner) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_remind_row), category, owner, amount.abs().longValue());
        }
    }

    /**
     * The action joins both owners, for example Cash -> Bank, leaving the label free for the
     * category.
     */
    public void trackChargedRemindTransfer(String owner_from, String owner_to, BigDecimal amount, String category) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_remind_transfer), owner_from + " -> " + owner_to, category, amount.abs().longValue());
        }
    }

    public void trackChargedWidgetRow(String category, String owner, BigDecimal amount) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_widget_row), category, owner, amount.abs().longValue());
        }
    }

    public void trackChargedWidgetTransfer(String owner_from, String owner_to, BigDecimal amount) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_widget_transfer), owner_from, owner_to, amount.abs().longValue());
        }
    }

    public void trackChargedAutoRow(String category, BigDecimal amount, String owner) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_auto_row), category, owner, amount.abs().longValue());
        }
    }

    public void trackChargedAutoTransfer(String owner_from, String owner_to, BigDecimal amount, String category) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_auto_transfer), owner_from + " -> " + owner_to, category, amount.abs().longValue());
        }
    }

    public void trackChargedAppRow(String category, String owner, BigDecimal amount) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_app_row), category, owner, amount.abs().longValue());
        }
    }

    public void trackChargedAppTransfer(String owner_from, String owner_to, BigDecimal amount) {
        if (amount.compareTo(threshold_amount) < 0) {
            AnalyticsTracker.getInstance(context).sendEvent(context.getString(R.string.ga_category_charged_app_transfer), owner_from, owner_to, amount.abs().longValue());
        }
    }

}
