/*
 * Builds the charge widget's RemoteViews, wires each key and list row to a broadcast, and caches
 * the finished views in MainService under the widget id. One process-wide instance keeps the
 * application context and a single ChargeWidgetView that is retargeted to whichever widget id and
 * views were asked for last. Two preference entries track the owner: "wou0" holds an owner picked
 * elsewhere, which buildWidgetViews uses once and then resets to 0, and "wou1" records the owner
 * the widget last showed. getWidgetViews returns what buildWidgetViews last stored for that id,
 * and clearWidget stores null in its place.
 */
package tw.obmebex.mycharge.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.List;
import java.util.Random;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainService;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;

/**
 * Builds the RemoteViews of the charge widget and keeps a shared view updater for them.
 */
public class ChargeWidgetUpdater {

  /**
   * Holds the application context, not the caller's, so the singleton does not keep an activity or
   * receiver alive. ChargeWidgetViewImpl reads this field directly for resources and
   * AppWidgetManager.
   */
  Context context;
  /**
   * Created on the first getInstance call. After that, the context passed to getInstance is
   * ignored.
   */
  private static ChargeWidgetUpdater instance;

  private ChargeWidgetUpdater(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * The id is stored as an int and narrowed to short here. A result of 0 means nothing is picked,
   * and buildWidgetViews treats it that way.
   */
  public static short getSelectedOwnerId(Context context) {
    return (short) PreferenceManager.getDefaultSharedPreferences(context).getInt("wou0", 0);
  }

  public static void setSelectedOwnerId(Context context, int id) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // commit writes synchronously before returning. Its success flag is dropped.
    prefs.edit().putInt("wou0", id).commit();
  }

  /**
   * Returns the owner id buildWidgetViews last stored, or 0 when it found no owner.
   */
  public static short getLastOwnerId(Context context) {
    return (short) PreferenceManager.getDefaultSharedPreferences(context).getInt("wou1", 0);
  }

  public static void setLastOwnerId(Context context, int id) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.edit().putInt("wou1", id).commit();
  }

  public static ChargeWidgetUpdater getInstance(Context context) {
    if (ChargeWidgetUpdater.instance == null) {
      ChargeWidgetUpdater.instance = new ChargeWidgetUpdater(context);
    }
    return ChargeWidgetUpdater.instance;
  }

  /**
   * Can return null when the views were never built or were cleared. RefreshWidgetRunnable
   * rebuilds them in that case.
   */
  public RemoteViews getWidgetViews(int widgetId) {
    return MainService.getRemoteViews(widgetId);
  }

  /**
   * One updater is shared by every widget.
   */
  private ChargeWidgetView viewUpdater;

  /**
   * Reuses a single ChargeWidgetViewImpl and overwrites its target on each call. After
   * getViewUpdater(5, a) and then getViewUpdater(7, b), both returned references draw on widget 7
   * with views b.
   */
  private ChargeWidgetView getOrCreateViewUpdater(int widgetId, RemoteViews views) {
    if (this.viewUpdater == null) {
      this.viewUpdater = new ChargeWidgetViewImpl(this, widgetId, views);
    }
    ((ChargeWidgetViewImpl) this.viewUpdater).views = views;
    ((ChargeWidgetViewImpl) this.viewUpdater).widgetId = widgetId;
    return this.viewUpdater;
  }

  public ChargeWidgetView getViewUpdater(int widgetId, RemoteViews views) {
    return getOrCreateViewUpdater(widgetId, views);
  }

  /**
   * Drops the cached views, so the next refresh rebuilds them through buildWidgetViews.
   */
  public void clearWidget(int widgetId) {
    MainService.putRemoteViews(widgetId, null);
  }

  /**
   * Sets a click intent on each key, resolves the owner, points the kinds list at
   * CwKindsAdapterService, sets the row click template, and then caches the views. Calling it
   * again gives a fresh RemoteViews, and FLAG_CANCEL_CURRENT replaces the earlier pending intents.
   */
  public RemoteViews buildWidgetViews(int widgetId) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_charge);

    // Digit keys send their own value from 0 to 9, and every other key sends a negative code. All
    // of them use request code 0, and PendingIntent matching ignores extras, so createIntent puts
    // the widget id and key code into the data to keep separate pending intents.
    views.setOnClickPendingIntent(R.id.num0, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 0),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num1, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 1),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num2, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 2),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num3, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 3),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num4, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 4),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num5, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 5),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num6, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 6),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num7, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 7),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num8, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 8),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.num9, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, 9),
            PendingIntent.FLAG_CANCEL_CURRENT));

    views.setOnClickPendingIntent(R.id.plus, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -4),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.minus, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -5),
            PendingIntent.FLAG_CANCEL_CURRENT));

    views.setOnClickPendingIntent(R.id.app, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -7),
            PendingIntent.FLAG_CANCEL_CURRENT));

    views.setOnClickPendingIntent(R.id.back, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -1),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.ok, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -2),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.btn_reset, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -3),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.dot, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -8),
            PendingIntent.FLAG_CANCEL_CURRENT));
    views.setOnClickPendingIntent(R.id.total, PendingIntent
        .getBroadcast(context, 0, CwKeyReceiver.createIntent(context, widgetId, -9),
            PendingIntent.FLAG_CANCEL_CURRENT));
    // a picked owner is used once, then the selection is cleared
    short selectedOwnerId = ChargeWidgetUpdater.getSelectedOwnerId(context);
    if (selectedOwnerId != 0) {
      ChargeWidgetUpdater.setSelectedOwnerId(this.context, 0);
    }
    ChargeOwner selectedOwner = DataManager.getInstance(context).getRepository().getAccount(selectedOwnerId);
    // If no account is found for the picked id, the first account in the repository list is used.
    // With no accounts at all, selectedOwner stays null and 0 is stored as the last owner.
    if (selectedOwner == null) {
      List<ChargeOwner> owners = DataManager.getInstance(context).getRepository().getAccounts();
      if (owners != null && owners.size() > 0) {
        selectedOwner = owners.get(0);
      }
    }
    ChargeWidgetUpdater.setLastOwnerId(context, (selectedOwner != null ? selectedOwner.getId() : 0));
    if (selectedOwner != null) {
      // showOwner pushes the views through updateAppWidget at this point, before the list adapter
      // and template below are set on them.
      ChargeWidgetView vu = getOrCreateViewUpdater(widgetId, views);
      vu.showOwner(selectedOwner);
    }

    // The adapter service gets the widget id and the owner id, which is 0 when there is no owner.
    Intent intent = CwKindsAdapterService.createIntent(context, widgetId,
        (selectedOwner != null ? selectedOwner.getId() : (short) 0));
    // a distinct data uri keeps the system from reusing a cached adapter
    intent.setData(Uri.fromParts("content",
        "" + ((widgetId * 100) + (new Random(System.currentTimeMillis())).nextInt(100)), null));
    // The uri part is widgetId*100 plus a value from 0 to 99. For example, widget 3 with 42 gives
    // "342", so two builds of one widget get different uris only when their random values differ.
    views.setRemoteAdapter(R.id.list, intent);
    Intent templateIntent = new Intent(context, CwKindReceiver.class);
    // Each kind row fills in "q" with its kind id. The template adds "p", the widget id, and the
    // widget id as request code keeps each widget's template apart.
    templateIntent.putExtra("p", widgetId);
    // FLAG_CANCEL_CURRENT drops this widget's earlier template, so rows always report the current
    // widget id.
    views.setPendingIntentTemplate(R.id.list,
        PendingIntent.getBroadcast(context, widgetId, templateIntent,
            PendingIntent.FLAG_CANCEL_CURRENT));

    // Cached here so that getWidgetViews and RefreshWidgetRunnable can reuse these views without
    // rebuilding.
    MainService.putRemoteViews(widgetId, views);
    return views;
  }
}
