/*
 * Receives the balance recomputed for the selected date.
 */
package tw.obmebex.mycharge.account.ui;

import java.math.BigDecimal;

interface TotalListener {
    void onTotalChanged(BigDecimal total);
}
