/*
 * App-widget provider that rebuilds widgets through ChargeWidgetUpdater. sendBoostBroadcast
 * collects the ids of every placed widget and sends an explicit update broadcast to this class,
 * which reaches onUpdate. onUpdate builds fresh views for each id, and onDeleted drops the
 * updater's state for widgets that were removed.
 */
package tw.obmebex.mycharge.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The widget's provider. Every update, including the one sendBoostBroadcast asks for after the
 * data changed, rebuilds the views of every widget.
 */
public class CwBoostReceiver extends AppWidgetProvider {

  public static void sendBoostBroadcast(Context context) {
    // Asks for every instance of this provider, so a single call refreshes all widgets and not
    // just one.
    int[] widgetIds = AppWidgetManager.getInstance(context)
        .getAppWidgetIds(new ComponentName(context, CwBoostReceiver.class));
    Intent intent = new Intent(context, CwBoostReceiver.class)
        .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
    context.sendBroadcast(intent);
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int widgetId : appWidgetIds) {
      appWidgetManager.updateAppWidget(widgetId,
          ChargeWidgetUpdater.getInstance(context).buildWidgetViews(widgetId));
    }
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    for (int widgetId : appWidgetIds) {
      ChargeWidgetUpdater.getInstance(context).clearWidget(widgetId);
    }
  }
}
