/*
 * Collects a comment for a widget charge whose kind requires one. onCreate resolves the kind from
 * the "q" extra and wires the memo field to a keyword watcher, an editor-action listener and the
 * OK listener. It also fills a list with the kind's recent notes. The helper classes reach the
 * fields through the package getters.
 */
package tw.obmebex.mycharge.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;

/**
 * Asks for the comment of a widget charge: a memo field and the kind's recent comments. OK saves
 * the pending entry with the kind and the memo (PickCommentConfirmListener).
 */
public class PickCommentActivity extends Activity {

  PickCommentLastText lastComment;
  private ChargeKind kind;
  private EditText editText;
  private View okButton;

  /**
   * "p" is the widget to refresh afterwards, "q" the kind picked on the widget.
   */
  public static Intent createIntent(Context context, int widgetId, short kindId) {
    return new Intent(context, PickCommentActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .putExtra("p", widgetId)
        .putExtra("q", kindId);
  }

  int getWidgetId() {
    return getIntent().getIntExtra("p", 0);
  }

  ChargeKind getKind() {
    return kind;
  }

  EditText getEditText() {
    return editText;
  }

  View getOkButton() {
    return okButton;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pick_comment);
    kind = DataManager.getInstance(this).getRepository()
        .getCategory(getIntent().getShortExtra("q", (short) 0));
    // The id must resolve to a kind: a null result throws here.
    setTitle(kind.getName());
    lastComment = new PickCommentLastText(this);
    editText = (EditText) findViewById(R.id.comment);
    okButton = findViewById(R.id.ok);
    editText.addTextChangedListener(
        new PickCommentKeywordWatcher(this, (TextInputLayout) findViewById(R.id.comment_layout)));
    editText.setOnEditorActionListener(new PickCommentEditorActionListener(this));
    okButton.setOnClickListener(new PickCommentConfirmListener(this));
    ListView commentList = (ListView) findViewById(R.id.list);
    commentList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
        DataManager.getInstance(this).getRepository().recentNotesFor(kind)));
    commentList.setOnItemClickListener(new PickCommentItemClickListener(this));
    // Posted so it runs after the field is attached and laid out, when a keyboard request can take
    // effect.
    editText.post(new ShowKeyboardRunnable(this, editText));
  }
}
