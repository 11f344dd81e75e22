package tw.obmebex.mycharge.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.view.ListBuilder;
import tw.obmebex.mycharge.ning.view.ListBuilderFactory;

public class PickOwnerActivity extends Activity {

  public PickOwnerActivity() {
  }

  /**
   * Starts a fresh task with any earlier one cleared, so this can be launched from a widget or
   * receiver context and not from an activity. The widget id is passed along as "dos".
   */
  public static Intent createIntent(Context context, int widgetId) {
    return new Intent(context, PickOwnerActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .putExtra("dos", widgetId);
  }

  final int getWidgetId() {
    // Returns 0 when the intent carries no "dos" extra.
    return getIntent().getIntExtra("dos", 0);
  }

  private void setupOwnerList() {
    this.setContentView(R.layout.activity_owner_picked);
    ListView ownerList = (ListView) this.findViewById(R.id.list);
    // Row positions follow this list's order. PickOwnerItemClickListener maps a clicked position
    // back into the same list, so both must see the same order.
    List<ChargeOwner> owners = DataManager.getInstance(PickOwnerActivity.this)
        .getRepository().getAccounts();
    ListBuilder listBuilder = ListBuilderFactory.create();
    for (ChargeOwner owner : owners) {
      listBuilder.addItem(ChargeOwner.getIconResId(PickOwnerActivity.this, owner.getIconName(), 0),
          owner.getName());
    }
    // the transfer entry is only offered when there is more than one owner
    if (owners.size() > 1) {
      // This row's position equals owners.size(), which is how the click listener recognises it.
      listBuilder.addItem(R.drawable.ic_charge_transfer_light,
          PickOwnerActivity.this.getString(R.string.abs_charge_transfer_title));
    }
    ownerList.setAdapter(listBuilder.build(PickOwnerActivity.this));
    ownerList.setOnItemClickListener(
        new PickOwnerItemClickListener(PickOwnerActivity.this, owners));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupOwnerList();
  }
}
