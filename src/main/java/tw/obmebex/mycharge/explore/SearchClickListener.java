/*
 * A tap on the search button opens a query dialog whose result goes through SearchResultCallback
 * to this listener's fragment.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

import tw.obmebex.mycharge.query.QueryDialog;

class SearchClickListener implements View.OnClickListener {
    final ExploreFragment fragment;

    SearchClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        QueryDialog dialog = QueryDialog.newInstance(new SearchResultCallback(this));
        // The fragment is the dialog's target with request code 0.
        dialog.setTargetFragment(fragment, 0);
        dialog.show(fragment.getFragmentManager(), null);
    }
}
