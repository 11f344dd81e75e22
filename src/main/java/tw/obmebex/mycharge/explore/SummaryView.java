/*
 * Contract for the pinned summary header that shows overall, month and day totals.
 */
package tw.obmebex.mycharge.explore;

import java.math.BigDecimal;

interface SummaryView {
    void clear();

    void showMonthSummary(int year, int month, BigDecimal sum);

    void showDateSummary(int date, BigDecimal sum);

    void showAllSummary(BigDecimal sum);

    void setDetailVisible(boolean visible);
}
