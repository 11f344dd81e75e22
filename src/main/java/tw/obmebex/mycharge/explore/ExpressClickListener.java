/*
 * A tap on the query description passes a null query to the presenter, with the second flag set.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

class ExpressClickListener implements View.OnClickListener {
    final ExploreFragment fragment;

    ExpressClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.setQuery(null, true);
    }
}
