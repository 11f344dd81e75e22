/*
 * Opens the owner breakdown dialog over the adapter's transactions, with filters parsed again from
 * the current query on each tap. onShowAll passes a null calendar, while onMonthSelected passes
 * the month that the header shows.
 */
package tw.obmebex.mycharge.explore;

import java.util.Calendar;
import java.util.List;

import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.query.OwnerExploreDialog;

class SummaryCallbackImpl implements SummaryCallback {

    final ExploreFragment fragment;

    SummaryCallbackImpl(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowAll() {
        List<ExploreFilter> filters = ExploreFilter.parse(fragment.getActivity(), fragment.presenter.getQuery());
        OwnerExploreDialog.newInstance(null, fragment.adapter.getTransactions(), filters).show(fragment.getFragmentManager(), null);
    }

    @Override
    public void onMonthSelected(Calendar calendar) {
        List<ExploreFilter> filters = ExploreFilter.parse(fragment.getActivity(), fragment.presenter.getQuery());
        OwnerExploreDialog.newInstance(calendar, fragment.adapter.getTransactions(), filters).show(fragment.getFragmentManager(), null);
    }
}
