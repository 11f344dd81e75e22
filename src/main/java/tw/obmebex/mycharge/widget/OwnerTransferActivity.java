/*
 * Screen for moving money between two owners, started from the widget as a new task. onCreate
 * loads the owner list once and shares it with both spinners and OwnerTransferSubmitListener, so a
 * spinner position is an index into that list. OwnerTransferKeywordWatcher checks the note, and
 * OwnerTransferDraft is created with the activity.
 */
package tw.obmebex.mycharge.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;

/**
 * Moves an amount from one owner to another: amount, note and the two owners; OK saves it
 * (OwnerTransferSubmitListener).
 */
public class OwnerTransferActivity extends Activity {

  /**
   * Null until onCreate runs.
   */
  OwnerTransferDraft draft;

  /**
   * The widget id is passed along as "dos".
   */
  public static Intent createIntent(Context context, int widgetId) {
    // FLAG_ACTIVITY_NEW_TASK is needed because callers such as widget receivers start this
    // activity from a context that is not an activity.
    return new Intent(context, OwnerTransferActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("dos", widgetId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_owner_transfer);
    setTitle(R.string.abs_charge_transfer_title);
    draft = new OwnerTransferDraft(this);
    List<ChargeOwner> owners = DataManager.getInstance(this).getRepository().getAccounts();
    List<String> names = new ArrayList<>();
    // Names are added in list order, so spinner position i matches owners.get(i).
    for (ChargeOwner owner : owners) {
      names.add(owner.getName());
    }
    // both spinners list the owners in the same order, as the submit listener expects
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
        android.R.layout.simple_spinner_item, names);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    Spinner fromSpinner = (Spinner) findViewById(R.id.from_owner);
    Spinner toSpinner = (Spinner) findViewById(R.id.to_owner);
    fromSpinner.setAdapter(adapter);
    // Both spinners share one adapter, so any change to it shows in both.
    toSpinner.setAdapter(adapter);
    TextView amountView = (TextView) findViewById(R.id.amount);
    TextView noteView = (TextView) findViewById(R.id.note);
    noteView.addTextChangedListener(
        new OwnerTransferKeywordWatcher(this, (TextInputLayout) findViewById(R.id.note_layout)));
    findViewById(R.id.ok).setOnClickListener(
        new OwnerTransferSubmitListener(this, amountView, noteView, owners, fromSpinner, toSpinner));
  }
}
