/*
 * Passes totals on to the SummaryView given at construction, so callers set summaries without
 * touching the views.
 */
package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;

class SummaryDelegate {

    final ExploreFragment fragment;
    private SummaryView summaryView;

    public SummaryDelegate(ExploreFragment fragment, SummaryView summaryView) {
        this.fragment = fragment;
        this.summaryView = summaryView;
    }

    public SummaryView getSummaryView() {
        return summaryView;
    }

    public void setAllSummary(BigDecimal sum) {
        summaryView.showAllSummary(sum);
    }

    /**
     * date is handed on unchanged, and SummaryViewImpl formats it with formatDay.
     */
    public void setDateSummary(int date, BigDecimal sum) {
        summaryView.showDateSummary(date, sum);
    }

    public void setMonthSummary(int year, int month, BigDecimal sum) {
        summaryView.showMonthSummary(year, month, sum);
    }
}
