/*
 * Saves a charge for the kind chosen in PickCommentActivity. The shared EntryBuilder gets the kind
 * and the typed memo with ExploreFilter separators removed, and commitNow returns the saved charge
 * or null. In both cases the user gets feedback, the widget is refreshed and the activity closes.
 */
package tw.obmebex.mycharge.widget;

import android.content.Context;
import android.view.View;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.data.EntryBuilder;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.feedback.ExploreFilter;

class PickCommentConfirmListener implements View.OnClickListener {
  final PickCommentActivity activity;

  PickCommentConfirmListener(PickCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Context context = activity.getApplicationContext();
    int widgetId = activity.getWidgetId();
    ChargeKind kind = activity.getKind();

    EntryBuilder entryBuilder = DataManager.getInstance(context).getEntryBuilder();
    entryBuilder.setCategory(kind);
    String memo = activity.getEditText().getText().toString();
    for (String sep : ExploreFilter.separators) {
      if (memo.contains(sep)) {
        memo = memo.replace(sep, "");
      }
    }
    entryBuilder.setMemo(memo);
    // A null result means the entry was not saved and leads to the failure message below.
    Charge c = entryBuilder.commitNow();
    boolean savedResult;
    if (c != null) {
      savedResult = true;
    } else {
      savedResult = false;
    }

    if (savedResult) {
      ChargeFeedback.showChargeResult(context, c);
    } else {
      ChargeFeedback.showChargeFailedAndLog(context);
    }
    // run is called directly rather than posted, so the widget is redrawn on this thread before
    // the activity finishes.
    new RefreshWidgetRunnable(context, widgetId).run();
    activity.finish();
  }
}
