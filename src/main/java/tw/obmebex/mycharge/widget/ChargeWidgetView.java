/*
 * Operations that switch the widget between its calculator and kinds panels and fill its info line
 * with an owner, a saved record or plain text.
 */
package tw.obmebex.mycharge.widget;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;

public interface ChargeWidgetView {

  void showCalculator();

  void showTotal(String total);

  void showInfo(String text, boolean small);

  void showInfoWithIcon(String text, boolean small, int iconResId, boolean visible);

  void showOwner(ChargeOwner owner);

  void showRecord(Charge record);

  void showEmpty();
}
