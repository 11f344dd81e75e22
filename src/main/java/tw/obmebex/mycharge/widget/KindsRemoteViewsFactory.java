/*
 * Supplies the rows of the widget's kinds list from a fixed list built in the constructor: the
 * given ChargeKind entries, plus one placeholder row inserted at index expenseCount. Each kind row
 * carries a fill-in extra "q" holding the kind id, which the list's pending intent template merges
 * in when the row is clicked. The placeholder uses the empty layout and has no click.
 * onDataSetChanged does nothing, so the rows stay as constructed.
 */
package tw.obmebex.mycharge.widget;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class KindsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
  final CwKindsAdapterService service;
  private final int viewTypeKind = 0;
  private Object placeholder;
  private final int viewTypeEmpty = 1;
  private final int viewTypeLoading = 2;
  private List<Object> items;

  public KindsRemoteViewsFactory(CwKindsAdapterService service, List kinds, int expenseCount) {

    this.service = service;
    placeholder = new Object();
    items = new ArrayList<>();
    if (kinds != null) {
      items.addAll(kinds);
    }
    // an empty row is inserted at the given position as a separator
    if (expenseCount > 0) {
      // With 5 kinds and expenseCount 3, kinds sit at indexes 0-2, the placeholder at 3 and kinds
      // at 4-5, giving 6 rows. An expenseCount larger than the kind count throws
      // IndexOutOfBoundsException.
      items.add(expenseCount, placeholder);
    }
  }

  @Override
  public void onCreate() {

  }

  private RemoteViews createKindView(int pos) {
    ChargeKind kind = (ChargeKind) items.get(pos);
    RemoteViews view = new RemoteViews(this.service.getPackageName(),
        R.layout.widget_charge_item_kind);
    view.setTextViewText(R.id.text, this.service.getString(
        (kind.isPositive() ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense),
        kind.getName()));
    // The icon is set both as the image bitmap and as the text's left compound drawable.
    view.setBitmap(R.id.img, "setImageBitmap", kind.getIcon(this.service));
    view.setTextViewCompoundDrawables(R.id.text,
        ChargeKind.getIconId(this.service, kind.getIconName(), 1), 0, 0, 0);
    Intent fillIn = new Intent();
    fillIn.putExtra("q", kind.getId());
    view.setOnClickFillInIntent(R.id.text, fillIn);
    return view;
  }

  private RemoteViews createEmptyView(int pos) {
    return new RemoteViews(this.service.getPackageName(), R.layout.widget_charge_item_empty);
  }

  @Override
  public void onDataSetChanged() {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public int getCount() {
    return (items != null ? items.size() : 0);
  }

  @Override
  public RemoteViews getViewAt(int pos) {
    // Any item that is not a ChargeKind is the placeholder and gets the empty layout.
    if (items.get(pos) instanceof ChargeKind) {
      return createKindView(pos);
    } else {
      return createEmptyView(pos);
    }
  }

  @Override
  public RemoteViews getLoadingView() {
    // Returning null lets the host show its default loading view.
    return null;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public long getItemId(int pos) {
    // Positions serve as stable ids because the item list never changes after construction.
    return pos;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }
}
