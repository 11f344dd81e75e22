package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;

/**
 * Forwards summary values unchanged to the SummaryView it was built with.
 */
class SummaryDelegate {

    final ExploreFragment fragment;
    private SummaryView presenter;

    public SummaryDelegate(ExploreFragment fragment, SummaryView presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    public SummaryView getPresenter() {
        return presenter;
    }

    public void setAllSummary(BigDecimal sum) {
        presenter.showAllSummary(sum);
    }

    /**
     * date goes straight to showDateSummary, which formats it as a day.
     */
    public void setDateSummary(int date, BigDecimal sum) {
        presenter.showDateSummary(date, sum);
    }

    public void setMonthSummary(int year, int month, BigDecimal sum) {
        presenter.showMonthSummary(year, month, sum);
    }
}
