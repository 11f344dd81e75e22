/*
 * Draws on one widget's RemoteViews and pushes them with AppWidgetManager after each change.
 * ChargeWidgetUpdater overwrites widgetId and views between uses, so each call applies to the
 * widget set most recently. Every method ends in updateAppWidget, either directly or through
 * showInfoWithIcon, except showRecord when the owner or kind lookup returns null. Both info text
 * sizes are read once, in pixels, when the object is built.
 */
package tw.obmebex.mycharge.widget;

import android.appwidget.AppWidgetManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;

class ChargeWidgetViewImpl implements ChargeWidgetView {

  final ChargeWidgetUpdater helper;
  /**
   * Package-private so getOrCreateViewUpdater can retarget this and views on each request.
   */
  int widgetId;
  RemoteViews views;
  private float textSizeNormal;
  private float textSizeSmall;

  public ChargeWidgetViewImpl(ChargeWidgetUpdater helper, int widgetId, RemoteViews views) {
    super();
    this.helper = helper;
    this.widgetId = widgetId;
    this.views = views;
    // getDimension returns pixels, which is why the text-size calls below pass COMPLEX_UNIT_PX.
    this.textSizeNormal = helper.context.getResources()
        .getDimension(R.dimen.widget_charge_item_text_size);
    this.textSizeSmall = helper.context.getResources()
        .getDimension(R.dimen.widget_charge_item_text_size_small);
  }

  @Override
  public void showCalculator() {
    views.setViewVisibility(R.id.caculator, View.VISIBLE);
    views.setViewVisibility(R.id.kinds, View.GONE);
    AppWidgetManager.getInstance(helper.context).updateAppWidget(widgetId, views);
  }

  @Override
  public void showTotal(String total) {
    // INVISIBLE keeps the calculator's layout space, whereas showCalculator and showEmpty use GONE
    // for the hidden panel.
    views.setViewVisibility(R.id.caculator, View.INVISIBLE);
    views.setViewVisibility(R.id.kinds, View.VISIBLE);
    // A string that is not a number throws NumberFormatException. The sign is dropped, so "-12.50"
    // shows as "12.50", and toPlainString keeps "1E+3" from showing an exponent by printing
    // "1000".
    BigDecimal totalValue = (new BigDecimal(total)).abs();
    views.setTextViewText(R.id.reset, helper.context
        .getString(R.string.widget_charge_btn_reset_with_total_hint, totalValue.toPlainString()));
    AppWidgetManager.getInstance(helper.context).updateAppWidget(widgetId, views);
  }

  @Override
  public void showInfoWithIcon(String text, boolean small, int iconResId, boolean visible) {
    views.setTextViewText(R.id.info, "" + text);
    views.setTextViewTextSize(R.id.info, TypedValue.COMPLEX_UNIT_PX,
        (small ? this.textSizeSmall : this.textSizeNormal));
    // An icon id of 0 or less keeps the image already set. Visibility is applied either way.
    if (iconResId > 0) {
      views.setImageViewResource(R.id.icon, iconResId);
    }
    views.setViewVisibility(R.id.icon, (visible ? View.VISIBLE : View.GONE));
    AppWidgetManager.getInstance(helper.context).updateAppWidget(widgetId, views);
  }

  @Override
  public void showInfo(String text, boolean small) {
    views.setTextViewText(R.id.info, "" + text);
    views.setTextViewTextSize(R.id.info, TypedValue.COMPLEX_UNIT_PX,
        (small ? this.textSizeSmall : this.textSizeNormal));
    AppWidgetManager.getInstance(helper.context).updateAppWidget(widgetId, views);
  }

  @Override
  public void showOwner(ChargeOwner owner) {

    int iconResId = ChargeOwner.getIconResId(helper.context, owner.getIconName(), 0);
    showInfoWithIcon(owner.getName(), true, iconResId, true);
  }

  @Override
  public void showRecord(Charge record) {
    ChargeOwner owner = DataManager.getInstance(helper.context).getRepository()
        .getAccount(record.getKindId());
    ChargeKind kind = DataManager.getInstance(helper.context).getRepository()
        .getCategory(record.getOwnerId());
    // Whole values show without decimals. 12.00 strips to 12 with scale 0 and shows "12"; 1200
    // strips to 1.2E+3 with scale -2 and intValue shows "1200"; 12.50 strips to 12.5 with scale 1
    // and shows "12.5".
    BigDecimal moneyValue = record.getAmount().stripTrailingZeros();
    String valueText;
    if (moneyValue.scale() < 1) {
      valueText = "" + moneyValue.intValue();
    } else {
      valueText = "" + moneyValue.doubleValue();
    }
    // If either lookup returns null, nothing is drawn and the widget is not updated.
    if (owner != null && kind != null) {
      String infoText = helper.context.getString(R.string.widget_charge_last_modify_row,
          owner.getName(), kind.getName(), valueText);
      showInfoWithIcon(infoText, true, 0, false);
    }
  }

  @Override
  public void showEmpty() {
    // Clears the info text but leaves the icon image and its visibility as they were.
    views.setViewVisibility(R.id.caculator, View.VISIBLE);
    views.setViewVisibility(R.id.kinds, View.GONE);
    views.setTextViewText(R.id.info, "");
    AppWidgetManager.getInstance(helper.context).updateAppWidget(widgetId, views);
  }

}
