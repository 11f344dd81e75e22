/*
 * Remembers the last comment tapped in the list. matchesLast compares ignoring case and returns
 * false while nothing has been stored.
 */
package tw.obmebex.mycharge.widget;

class PickCommentLastText {
  final PickCommentActivity activity;
  private String lastText;

  PickCommentLastText(PickCommentActivity activity) {
    this.activity = activity;
  }

  final void setLastText(String text) {
    this.lastText = text;
  }

  final boolean matchesLast(String text) {
    return text.equalsIgnoreCase(this.lastText);
  }
}
