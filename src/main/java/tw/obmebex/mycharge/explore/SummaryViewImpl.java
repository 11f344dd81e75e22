/*
 * Fills the pinned summary header with the overall, month and day totals and wires its all and
 * month buttons to a SummaryCallback. Each show method strips trailing zeros, picks a positive or
 * negative string by sign and shows the magnitude. showMonthSummary also stores the calendar that
 * MonthClickListener hands to the callback, so the month button does nothing until a month summary
 * has been shown. showDateSummary makes the day texts visible, and setDetailVisible hides or shows
 * them.
 */
package tw.obmebex.mycharge.explore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.format.DateFormatter;

class SummaryViewImpl implements SummaryView {

    private View root;
    private Context context;
    private TextView totalText;
    private TextView monthText;
    private TextView monthSumText;
    private TextView dateText;
    private TextView dateSumText;

    /**
     * Month last shown by showMonthSummary; it stays null until then, and clear leaves it
     * unchanged.
     */
    Calendar calendar;

    /**
     * Read at every tap, so assigning it later redirects both buttons.
     */
    SummaryCallback callback;

    public SummaryViewImpl(View root, SummaryCallback callback) {
        this.root = root;
        context = root.getContext();
        this.callback = callback;
        bindViews();
    }

    private void bindViews() {
        totalText = (TextView) root.findViewById(R.id.txt_total_sum);
        monthText = (TextView) root.findViewById(R.id.txt_month);
        monthSumText = (TextView) root.findViewById(R.id.txt_month_sum);
        dateText = (TextView) root.findViewById(R.id.txt_date);
        dateSumText = (TextView) root.findViewById(R.id.txt_date_sum);
        // Both listeners keep this view and read callback and calendar only when tapped.
        root.findViewById(R.id.btn_all).setOnClickListener(new AllClickListener(this));
        root.findViewById(R.id.btn_month).setOnClickListener(new MonthClickListener(this));
    }

    @Override
    public void clear() {
        // Only the texts are emptied; the day texts keep whatever visibility they had.
        totalText.setText("");
        monthText.setText("");
        monthSumText.setText("");
        dateText.setText("");
        dateSumText.setText("");
    }

    @Override
    public void showMonthSummary(int year, int month, BigDecimal sum) {
        // The day goes to the 1st first, so a shorter month cannot roll over. Time stays as of now.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        // The year goes in as an int argument together with the month's full name.
        String text = context.getString(R.string.explore_pinned_header_year_month, year, monthName);
        monthText.setText(text);

        sum = sum.stripTrailingZeros();
        // whole amounts are shown without a fraction part
        String sumText = sum.scale() < 1 ? (sum.abs().intValue() + "") : (sum.abs().doubleValue() + "");
        int monthSumFormat = sum.compareTo(BigDecimal.ZERO) >= 0 ? R.string.explore_pinned_header_month_sum_postive : R.string.explore_pinned_header_month_sum_negative;
        text = context.getString(monthSumFormat, sumText);

        monthSumText.setText(text);
    }

    @Override
    public void showDateSummary(int date, BigDecimal sum) {
        String text = context.getString(R.string.explore_pinned_header_date, DateFormatter.getInstance(context).formatDay(date));
        dateText.setText(text);
        sum = sum.stripTrailingZeros();
        String sumText = sum.scale() < 1 ? (sum.abs().intValue() + "") : (sum.abs().doubleValue() + "");
        int sumFormat = sum.compareTo(BigDecimal.ZERO) >= 0 ? R.string.explore_pinned_header_date_sum_postive : R.string.explore_pinned_header_date_sum_negative;
        text = context.getString(sumFormat, sumText);
        dateSumText.setText(text);
        // setDetailVisible(false) may have hidden the day texts, so each day summary shows them
        // again.
        dateText.setVisibility(View.VISIBLE);
        dateSumText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAllSummary(BigDecimal sum) {

        sum = sum.stripTrailingZeros();
        String sumText = sum.scale() < 1 ? (sum.abs().intValue() + "") : (sum.abs().doubleValue() + "");

        // Zero counts as positive, as in the month and day summaries.
        int allSumFormat = sum.compareTo(BigDecimal.ZERO) >= 0 ? R.string.explore_pinned_header_all_sum_postive : R.string.explore_pinned_header_all_sum_negative;
        String text = context.getString(allSumFormat, sumText);

        totalText.setText(text);
    }

    @Override
    public void setDetailVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        dateText.setVisibility(visibility);
        dateSumText.setVisibility(visibility);
    }
}
