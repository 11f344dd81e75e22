/*
 * Text watcher that passes each finished edit to the filter of a list view's adapter; the other
 * two callbacks are left empty.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;
import android.widget.ListView;

/**
 * Filters the suggestion list by the typed text, so only the recent comments that match it stay.
 */
class SuggestionFilterWatcher implements TextWatcher {
    final CommentDialog fragment;
    final ListView listView;

    SuggestionFilterWatcher(CommentDialog fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty text brings back the whole list.
        ((Filterable) listView.getAdapter()).getFilter().filter(editable.toString());
    }
}
