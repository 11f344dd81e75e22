/*
 * Second step of a widget charge. A tapped kind either opens PickCommentActivity or is set on the
 * shared EntryBuilder. The builder then commits the amount and owner that CwKeyReceiver stored
 * earlier. The widget is refreshed after every commit attempt, whether it succeeded or not.
 */
package tw.obmebex.mycharge.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.data.EntryBuilder;
import tw.obmebex.mycharge.feedback.ChargeFeedback;

/**
 * Receives a click on a kind row of the widget: "p" is the widget id, "q" the kind id. A kind that
 * asks for a comment opens PickCommentActivity; any other kind saves the pending entry at once.
 */
public class CwKindReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    int widgetId = intent.getIntExtra("p", 0);
    short kindId = intent.getShortExtra("q", (short) 0);
    ChargeKind kind = DataManager.getInstance(context).getRepository().getCategory(kindId);
    // An id that matches no kind ends here, with no feedback and no refresh.
    if (kind == null) {
      return;
    }
    // a kind that needs a comment asks for one before charging
    if (kind.isCommentNeeded()) {
      context.startActivity(PickCommentActivity.createIntent(context, widgetId, kindId));
      return;
    }
    EntryBuilder entryBuilder = DataManager.getInstance(context).getEntryBuilder();
    entryBuilder.setCategory(kind);
    // A null result means the save failed, for example when no owner was set on OK. It is reported
    // below.
    Charge c = entryBuilder.commitNow();
    if (c != null) {
      ChargeFeedback.showChargeResult(context, c);
    } else {
      ChargeFeedback.showChargeFailedAndLog(context);
    }
    new RefreshWidgetRunnable(context, widgetId).run();
  }
}
