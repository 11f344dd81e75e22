/*
 * Handles each key press of the calculator widget. A press arrives as a broadcast carrying the
 * widget id and key code. onReceive gets that widget's cached RemoteViews, feeds the key to its
 * own Calculator and redraws the display. OK checks the result and stores it, with the last owner,
 * in the shared EntryBuilder, which CwKindReceiver later commits. Calculators live in a static
 * map, so their state lasts only as long as the process.
 */
package tw.obmebex.mycharge.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.pelritra.calculator.engine.Calculator;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.data.EntryBuilder;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.ning.message.MessageHelper;

/**
 * Receives the widget's keys: digits 0 to 9, -1 back, -2 ok, -3 reset, -4 plus, -5 minus, -7 app
 * (pick an owner), -8 dot, -9 total. Each widget has its own calculator. OK hands the amount and
 * the shown owner to the EntryBuilder and shows the kinds list; a kind row then goes to
 * CwKindReceiver.
 */
public class CwKeyReceiver extends BroadcastReceiver {

  /**
   * Keyed by widget id. Entries are created on first use and nothing in this class removes them.
   */
  private static final SparseArray<Calculator> calculators = new SparseArray<>();

  /**
   * The widget id and key code go into the data as well, so that each key keeps its own
   * PendingIntent.
   */
  public static Intent createIntent(Context context, int widgetId, int keyCode) {
    // For example, widget 5 with key -2 gives the scheme-specific part 5/-2.
    return new Intent(context, CwKeyReceiver.class)
        .setData(Uri.fromParts("cwkey", widgetId + "/" + keyCode, null))
        .putExtra("p", widgetId)
        .putExtra("k", keyCode);
  }

  private static Calculator getCalculator(Context context, int widgetId) {
    Calculator calculator = calculators.get(widgetId);
    if (calculator == null) {
      // Built with the application context, so the stored calculator keeps no reference to the
      // receiver's short-lived context.
      calculator = new Calculator(context.getApplicationContext());
      calculators.put(widgetId, calculator);
    }
    return calculator;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Missing extras fall back to 0, which reads as widget 0 and the digit key 0.
    int widgetId = intent.getIntExtra("p", 0);
    int keyCode = intent.getIntExtra("k", 0);
    ChargeWidgetUpdater updater = ChargeWidgetUpdater.getInstance(context);
    RemoteViews views = updater.getWidgetViews(widgetId);
    if (views == null) {
      // the cached views are gone (the process was restarted): rebuild them and tell the user
      AppWidgetManager.getInstance(context).updateAppWidget(widgetId,
          updater.buildWidgetViews(widgetId));
      ChargeFeedback.showResetError(context, keyCode);
      return;
    }
    ChargeWidgetView view = updater.getViewUpdater(widgetId, views);
    Calculator calculator = getCalculator(context, widgetId);
    EntryBuilder entryBuilder = DataManager.getInstance(context).getEntryBuilder();
    switch (keyCode) {
      case -1:
        calculator.pressBackspace();
        break;
      case -2:
        calculator.pressEquals();
        String total = calculator.getDisplay();
        BigDecimal amount = BigDecimal.ZERO;
        // The display text is parsed as a decimal. Text that does not parse leaves amount at zero,
        // and the check below rejects it.
        try {
          amount = new BigDecimal(total);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        // Zero or negative totals, such as 3 - 5 = -2, are refused with a toast. The break still
        // redraws the display with that result.
        if (amount.signum() <= 0) {
          MessageHelper.showToast(context, context.getString(R.string.abs_charge_money_invalide),
              false);
          break;
        }
        entryBuilder.setAmount(total);
        ChargeOwner owner = DataManager.getInstance(context).getRepository()
            .getAccount(ChargeWidgetUpdater.getLastOwnerId(context));
        // with no owner the entry stays incomplete and the commit reports a failure
        if (owner != null) {
          entryBuilder.setAccount(owner);
        }
        // The calculator is cleared only after the amount has been taken. The method returns
        // before the final showInfo because showTotal has already replaced the display.
        calculator.pressAllClear();
        view.showTotal(total);
        return;
      case -3:
        // back from the kinds list to the calculator, dropping the pending amount
        calculator.pressAllClear();
        entryBuilder.clear();
        new RefreshWidgetRunnable(context, widgetId).run();
        return;
      case -4:
        calculator.pressAdd();
        break;
      case -5:
        calculator.pressSubtract();
        break;
      case -7:
        // Opens the owner picker without touching the calculator, so the display stays as it is.
        context.startActivity(PickOwnerActivity.createIntent(context, widgetId));
        return;
      case -8:
        calculator.pressDot();
        break;
      case -9:
        calculator.pressEquals();
        break;
      default:
        // Any other code, including -6 or values above 9, goes to pressDigit unchanged.
        calculator.pressDigit(keyCode);
        break;
    }
    // Reached only by keys that left the switch with break, which includes a rejected OK.
    view.showInfo(calculator.getDisplay(), false);
  }
}
