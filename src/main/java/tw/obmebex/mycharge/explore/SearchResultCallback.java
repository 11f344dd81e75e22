/*
 * Passes a query from the dialog to the fragment's presenter, except a null or empty one, which is
 * dropped.
 */
package tw.obmebex.mycharge.explore;

import tw.obmebex.mycharge.query.QueryCallback;

class SearchResultCallback implements QueryCallback {
    final SearchClickListener clickListener;

    SearchResultCallback(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onQuery(String content) {
        if (content != null && !content.equals("")) {
            clickListener.fragment.presenter.setQuery(content, true);
        }
    }
}
