/*
 * Redraws one widget from its cached views. It first resets the widget to the empty calculator
 * state, then shows the latest saved entry when that entry's owner and category are both found.
 * When MainService holds no views for the widget, it builds fresh ones instead and shows a reset
 * toast. It runs on the calling thread, and PickCommentConfirmListener calls run directly.
 */
package tw.obmebex.mycharge.widget;

import android.content.Context;
import android.widget.RemoteViews;

import java.math.BigDecimal;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;

public class RefreshWidgetRunnable implements Runnable {
  private Context context;
  private int widgetId;

  public RefreshWidgetRunnable(Context context, int widgetId) {
    super();
    this.context = context;
    this.widgetId = widgetId;
  }

  @Override
  public void run() {
    RemoteViews views = ChargeWidgetUpdater.getInstance(this.context).getWidgetViews(this.widgetId);
    if (views != null) {
      ChargeWidgetView updater = ChargeWidgetUpdater.getInstance(this.context)
          .getViewUpdater(this.widgetId, views);
      // Clearing first keeps an older record line from staying visible when there is no latest
      // entry.
      updater.showEmpty();
      Charge record = DataManager.getInstance(this.context).getRepository()
          .getLatestEntry();
      if (record != null) {
        ChargeOwner owner = DataManager.getInstance(this.context)
            .getRepository().getAccount(record.getKindId());
        ChargeKind category = DataManager.getInstance(this.context)
            .getRepository().getCategory(record.getOwnerId());
        BigDecimal moneyValue = record.getAmount().stripTrailingZeros();
        String valueText;
        if (moneyValue.scale() < 1) {
          valueText = "" + moneyValue.intValue();
        } else {
          valueText = "" + moneyValue.doubleValue();
        }
        if (owner != null && category != null) {
          // showRecord repeats both lookups and the amount formatting on its own.
          updater.showRecord(record);
        }
      }
    } else {
      // no cached views: rebuild them
      ChargeWidgetUpdater.getInstance(this.context).buildWidgetViews(this.widgetId);
      ChargeFeedback.showResetToastAndLog(this.context);
    }
  }
}
