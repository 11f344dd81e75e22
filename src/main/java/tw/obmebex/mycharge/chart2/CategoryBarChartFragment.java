/*
 * Plots a date-sorted list of charges as bar charts grouped by day, week or month. newInstance
 * sorts the list, parses the filter expression and sets the empty flag. onCreateView wires the
 * chart, check box and period spinner, picks a period from the data span and hands drawing to
 * CategoryChartUpdater. The Lines builders give one dataset per owner id; the Bars builders give
 * one stacked dataset over the repository's categories. All six build a list of period slots and
 * walk the charges once with a cursor that only moves forward, which is why the sort order
 * matters.
 */
package tw.obmebex.mycharge.chart2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

/**
 * Shows charges per day, week or month, either as one line per category or as one stacked bar per
 * period. Every builder expects the list sorted by date, as newInstance leaves it.
 */
public class CategoryBarChartFragment extends Fragment {

    /**
     * Set in onCreateView. The line builders set their marker on this field, and the bar builders
     * on the chart passed in.
     */
    BarChart chart;
    /**
     * bindCheck and periodSpinner each get a listener that holds this fragment.
     */
    CheckBox bindCheck;
    Spinner periodSpinner;

    /**
     * The filter expression as passed to newInstance; its parsed form is in filters.
     */
    private String expression;
    /**
     * Null when the expression gives no filters, which makes empty true.
     */
    private List<ExploreFilter> filters;
    private List<Charge> transactions;
    /**
     * Set only in newInstance. It is true when there are no filters, or when any filter has all
     * four lists empty.
     */
    private boolean empty;

    /**
     * Replaced in onCreateView, like chartSettings, so these initial values matter only before the
     * view exists.
     */
    private CategoryChartConfig chartConfig = new CategoryChartConfig(this);
    /**
     * Holds chartType and percentMode, which onCreateView sets and passes to chartHelper.
     */
    CategoryChartState chartSettings = new CategoryChartState();
    /**
     * Null until onCreateView creates it.
     */
    CategoryChartUpdater chartHelper;

    /**
     * transactions must not be null. The list is sorted in place and kept rather than copied, so
     * the caller sees the new order and later changes to it reach this fragment.
     */
    public static Fragment newInstance(Context context, List<Charge> transactions, String expression) {
        CategoryBarChartFragment f = new CategoryBarChartFragment();
        f.expression = expression;

        // The context comes from the caller, since the new fragment has no activity yet.
        f.filters = ExploreFilter.parse(context, expression);

        // Bubble sort by date, then by timestamp for equal dates. Equal pairs are never swapped,
        // so their order is kept. The builders rely on this order: they read the first and last
        // entries as the range and walk the list once with a forward cursor.
        for (int i = transactions.size() - 1; i > 0; --i) {
            // Each pass moves the latest remaining charge to index i. n charges take n(n-1)/2
            // comparisons, which is 4950 for 100.
            for (int j = 0; j <= (i - 1); ++j) {
                Charge tran1 = transactions.get(j);
                Charge tran2 = transactions.get(j + 1);
                int order = tran1.getDate().compareTo(tran2.getDate());
                if (order > 0) {
                    Collections.swap(transactions, j, j + 1);
                } else if (order == 0 && tran1.getTimestamp() > tran2.getTimestamp()) {
                    Collections.swap(transactions, j, j + 1);
                }
            }
        }
        f.transactions = transactions;

        f.empty = (f.filters == null); //Empty by nature.
        if (!f.empty) {
            for (ExploreFilter filter : f.filters) {
                // One filter with no comments, dates, categories and amounts marks the whole
                // result empty, and the remaining filters are not checked.
                if ( filter.getComments().size() > 0 ||
                        filter.getDates().size() > 0 ||
                        filter.getCategories().size() > 0 ||
                        filter.getAmounts().size() > 0) {
                    continue;
                }
                //A filter with every field empty marks the data as empty.
                f.empty = true;
                break;
            }
        }

        return f;
    }

    /**
     * The year that the week of the given day belongs to: late-December days of next year's week 1
     * count to next year, and early-January days of last year's last week to last year. Week keys
     * made from it (year * 100 + WEEK_OF_YEAR) then grow across a year change.
     */
    static int weekYear(Calendar c) {
        // A 30 December in week 1 gives YEAR+1, and a 2 January in week 52 or 53 gives YEAR-1.
        // Both then get the key of the week they belong to.
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int month = c.get(Calendar.MONTH);
        return c.get(Calendar.YEAR) + (week == 1 && month == Calendar.DECEMBER ? 1 : 0)
                - (week > 50 && month == Calendar.JANUARY ? 1 : 0);
    }

    /**
     * Build up daily lines from charge records.
     */
    BarData buildDailyLines(BarChart c) {

        // Returns null when there is nothing to plot. Otherwise each owner id with records gets
        // its own line, and each point sits at its day's index in labels, so days without records
        // have no point.
        if (this.transactions == null || this.transactions.size() == 0) {
            return null;
        }

        // One Calendar in the default time zone and locale serves every step below.
        Calendar d = Calendar.getInstance();

        // These are the earliest and latest dates only because newInstance sorted the list.
        Date dataMin = this.transactions.get(0).getDate();
        Date dataMax = this.transactions.get(this.transactions.size() - 1).getDate();

        // Labels use the default locale and show month and day only, so the same day in two years
        // gets the same label.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

        // times and labels grow in step. A slot's index in times is also the x index of its points
        // and of its label.
        List<Date> times = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        d.setTime(dataMin);
        times.add(dataMin);
        labels.add(sdf.format(dataMin));

        // Steps one day at a time from dataMin and stops after adding the first day later than
        // dataMax, so times always holds at least two days. With first date D and last date D+2 at
        // the same time of day, times holds D to D+3. Every entry keeps dataMin's time of day.
        while (true) {
            d.add(Calendar.DATE, 1);
            Date t = d.getTime();
            times.add(t);
            labels.add(sdf.format(t));

            if ((times.get(times.size() - 1)).compareTo(dataMax) > 0) break;
        }

        // One dataset per owner id. It is created on the first day that id has records and filled
        // in day order.
        HashMap<Short, BarDataSet> map = new HashMap<>();
        // Index of the first record not yet placed in a slot; it only ever moves forward.
        int pt = 0;

        // Repository used below to look up a category for each owner id.
        ChargeRepository db = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();
        for (int idx = 0; idx < times.size(); idx++) { //Loop for days.
            // Each slot date keeps dataMin's time of day; only its year and day of year are
            // compared.
            d.setTime(times.get(idx));

            // Year and day must be read before the scan below, because the scan reuses d for each
            // record.
            int year = d.get(Calendar.YEAR);
            int day = d.get(Calendar.DAY_OF_YEAR);
            HashMap<Short, BigDecimal> recs = new HashMap<>();

            // The scan starts at cursor pt and stops at the first record outside this day. Since
            // the list is sorted, that record begins a later day, and pt moves to it. bEOP stays
            // true only when the scan ran off the end of the list.
            boolean bEOP = true;
            int p = pt;
            for (; p < this.transactions.size(); p++) { //Scan records of this day.
                Charge transaction = this.transactions.get(p);

                // Records with an owner id of zero or less are never counted.
                if (transaction.getOwnerId() <= 0) {
                    continue;
                }

                d.setTime(transaction.getDate());

                if (d.get(Calendar.DAY_OF_YEAR) == day && d.get(Calendar.YEAR) == year) {
                    // Running total for this owner id on this day, or null on its first record.
                    BigDecimal total = recs.get(transaction.getOwnerId());
                    BigDecimal amount = transaction.getAmount();
                    // The category is looked up by the record's owner id. A result is needed,
                    // because isPositive is called on it without a null check.
                    ChargeKind category = db.getCategory(transaction.getOwnerId());

                    // Positive categories always plot a positive amount, and other categories the
                    // negated amount. In a positive category both -120 and 120 become 120. In
                    // another category 120 becomes -120 and -120 becomes 120.
                    if (category.isPositive()) {
                        amount = amount.abs(); //Ignore the sign.
                    } else {
                        amount = amount.negate(); //Reverse the sign.
                    }

                    // Several charges of one owner id on one day are summed exactly in BigDecimal,
                    // and turned into float only when the point is made.
                    recs.put(transaction.getOwnerId(), total != null ? total.add(amount) : amount);
                } else {
                    bEOP = false;
                    break;
                }
            }

            // This skip also passes over the cursor update and the end-of-list exit. pt stays on
            // the first record of a later day, or on skipped records, and the day loop goes on.
            if (recs.size() == 0) { //No record this day.
                continue;
            }

            // A second lookup per key fetches the name and color for the line.
            for (Short key : recs.keySet()) { //Loop for data categories.
                ChargeKind category = db.getCategory(key);
                BigDecimal total = recs.get(key);

                BarDataSet dataSet = map.get(key);
                if (dataSet == null) { //Create if the first time and spawn parameters.
                    // The dataset is labeled with the category name, which the legend shows.
                    dataSet = new BarDataSet(new ArrayList<BarEntry>(), category.getName());
                    // Color.parseColor throws IllegalArgumentException for a color code it cannot
                    // parse.
                    dataSet.setColor(Color.parseColor(category.getColorCode()));
                    map.put(key, dataSet);
                }

                // BigDecimal becomes float only here, once per day and key; a total of 12.34
                // becomes 12.34f. idx places the point under the matching label.
                dataSet.addEntry(new BarEntry(total.floatValue(), idx, category.getName()));
            }

            // Once every record is consumed, the remaining days are not visited.
            if (bEOP) {
                break;
            } else {
                pt = p;
            }
        }

        // Entries whose map value is null are skipped, but every value put above is non-null.
        List<BarDataSet> dataSets = new ArrayList<>();

        // Lines come out in HashMap iteration order of owner ids, not in category order.
        for (Short key : map.keySet()) {
            BarDataSet dataSet = map.get(key);
            if (dataSet != null) {
                dataSets.add(dataSet);
            }
        }

        // labels has one entry per slot, including slots without points, so the x axis shows every
        // day in the range.
        BarData data = new BarData(labels, dataSets);
        // The line builders all use PlainValueMarkerView.
        this.chart.setMarkerView(new PlainValueMarkerView(getActivity()));

        return data;
    }

    /**
     * Build up monthly lines from charge records.
     */
    BarData buildMonthlyLines(BarChart c) {

        // Same cursor scan as buildDailyLines, grouped by calendar month.
        if (this.transactions == null || this.transactions.size() == 0) {
            return null;
        }

        // As in buildDailyLines, d is used both for the slots and for each record.
        Calendar d = Calendar.getInstance();

        int yearWhenNow = d.get(Calendar.YEAR) * 100;
        int monthWhenNow = d.get(Calendar.MONTH) + yearWhenNow;

        Date dataMin = this.transactions.get(0).getDate();
        d.setTime(dataMin);
        // Months are packed as year * 100 + Calendar.MONTH, which is zero-based. March of year Y
        // is Y*100 + 2, December is Y*100 + 11 and the next January is (Y+1)*100, so codes compare
        // in time order.
        int yearWhenDataMin = d.get(Calendar.YEAR) * 100;
        int monthWhenDataMin = d.get(Calendar.MONTH) + yearWhenDataMin;

        d.setTime(this.transactions.get(this.transactions.size() - 1).getDate());
        int yearWhenDataMax = d.get(Calendar.YEAR) * 100;
        int monthWhenDataMax = d.get(Calendar.MONTH) + yearWhenDataMax;

        List<Integer> times = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Labels show year and month, so two different codes never share a label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM"); //For labels.

        // Stepping restarts from dataMin, because d was moved to the last date above.
        d.setTime(dataMin);

        times.add(monthWhenDataMin);
        labels.add(sdf.format(dataMin));

        // The do-while always adds at least one month after dataMin and stops once the last code
        // reaches monthWhenDataMax. When both dates share a month, times still holds two months.
        do {
            // Adding a month from the 31st lands on that month's last day, and later months keep
            // that smaller day. Only year and month are read, so codes and labels are unaffected.
            d.add(Calendar.MONTH, 1);
            // With a first code of Y*100+10 and a last of (Y+1)*100+1, the slots are Y*100+10,
            // Y*100+11, (Y+1)*100 and (Y+1)*100+1.
            times.add(d.get(Calendar.YEAR) * 100 + d.get(Calendar.MONTH));
            labels.add(sdf.format(d.getTime()));
        } while (times.get(times.size() - 1) < monthWhenDataMax);

        HashMap<Short, BarDataSet> map = new HashMap<>();
        int pt = 0;

        ChargeRepository db = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();
        for (int idx = 0; idx < times.size(); idx++) { //Loop for months.
            // Unpacks the code built above back into Calendar.MONTH and YEAR.
            int month = (times.get(idx)) % 100;
            int year = (times.get(idx)) / 100;
            HashMap<Short, BigDecimal> recs = new HashMap<>();

            boolean bEOP = true;
            // The scan resumes at pt, the first record not placed in an earlier month.
            int p = pt;
            for (; p < this.transactions.size(); p++) { //Scan records of this month.
                Charge transaction = this.transactions.get(p);

                if (transaction.getOwnerId() <= 0) {
                    continue;
                }

                d.setTime(transaction.getDate());

                // Month and year must both match. The same month in a later year ends the scan,
                // and that record starts a later slot.
                if (d.get(Calendar.MONTH) == month && d.get(Calendar.YEAR) == year) {
                    BigDecimal total = recs.get(transaction.getOwnerId());
                    BigDecimal amount = transaction.getAmount();
                    ChargeKind category = db.getCategory(transaction.getOwnerId());

                    if (category.isPositive()) {
                        amount = amount.abs(); //Ignore the sign.
                    } else {
                        amount = amount.negate(); //Reverse the sign.
                    }

                    // Summed per owner id per month, exactly in BigDecimal.
                    recs.put(transaction.getOwnerId(), total != null ? total.add(amount) : amount);
                } else {
                    bEOP = false;
                    break;
                }
            }

            if (recs.size() == 0) { //No record this month.
                continue;
            }

            for (Short key : recs.keySet()) { //Loop for data categories.
                ChargeKind category = db.getCategory(key);
                BigDecimal total = recs.get(key);

                BarDataSet dataSet = map.get(key);
                if (dataSet == null) { //Create if the first time and spawn parameters.
                    dataSet = new BarDataSet(new ArrayList<BarEntry>(), category.getName());
                    dataSet.setColor(Color.parseColor(category.getColorCode()));
                    map.put(key, dataSet);
                }

                // One point per month and owner id, at the month's slot index.
                dataSet.addEntry(new BarEntry(total.floatValue(), idx, category.getName()));
            }

            if (bEOP) {
                break;
            } else {
                pt = p;
            }
        }

        List<BarDataSet> dataSets = new ArrayList<>();

        for (Short key : map.keySet()) {
            BarDataSet dataSet = map.get(key);
            if (dataSet != null) {
                dataSets.add(dataSet);
            }
        }

        BarData data = new BarData(labels, dataSets);
        // Same marker view as the other line builders.
        this.chart.setMarkerView(new PlainValueMarkerView(getActivity()));

        return data;
    }

    /**
     * Build up weekly lines from charge records.
     */
    BarData buildWeeklyLines(BarChart c) {

        // Same cursor scan as buildDailyLines, grouped by WEEK_OF_YEAR within weekYear.
        if (this.transactions == null || this.transactions.size() == 0) {
            return null;
        }

        Calendar d = Calendar.getInstance();

        int yearWhenNow = d.get(Calendar.YEAR) * 100;
        int weekWhenNow = d.get(Calendar.WEEK_OF_YEAR) + yearWhenNow;

        Date dataMin = this.transactions.get(0).getDate();
        d.setTime(dataMin);
        // Weeks use the same packing, weekYear * 100 + WEEK_OF_YEAR. WEEK_OF_YEAR never exceeds 53, so
        // it fits in the two low digits.
        int yearWhenDataMin = weekYear(d) * 100;
        // In this method monthWhenDataMin and monthWhenDataMax hold week codes, not month codes.
        int monthWhenDataMin = d.get(Calendar.WEEK_OF_YEAR) + yearWhenDataMin;

        d.setTime(this.transactions.get(this.transactions.size() - 1).getDate());
        int yearWhenDataMax = weekYear(d) * 100;
        int monthWhenDataMax = d.get(Calendar.WEEK_OF_YEAR) + yearWhenDataMax;

        List<Integer> times = new ArrayList<>(); //Value here is Year * 100 + Week.
        List<String> labels = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("W");

        // Stepping restarts from dataMin, because d was moved to the last date above.
        d.setTime(dataMin);

        times.add(monthWhenDataMin);
        // Each label is the short month name and WEEK_OF_MONTH of d at that step, put through the
        // fragment_barchart_month_week format string.
        labels.add(getString(R.string.fragment_barchart_month_week, new Object[]{d.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), d.get(Calendar.WEEK_OF_MONTH)}));

        // Each step adds one week, keeping the weekday, and stops once a key reaches the last
        // record's week. From a year's last week the next key is (Y+1)*100+1, so the comparison
        // keeps working across the year change.
        do {
            d.add(Calendar.WEEK_OF_YEAR, 1);
            times.add(weekYear(d) * 100 + d.get(Calendar.WEEK_OF_YEAR));
            Date t = d.getTime();
            labels.add(getString(R.string.fragment_barchart_month_week, new Object[]{d.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), d.get(Calendar.WEEK_OF_MONTH)}));
        } while (times.get(times.size() - 1) < monthWhenDataMax);

        HashMap<Short, BarDataSet> map = new HashMap<>();
        int pt = 0;

        ChargeRepository db = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();
        for (int idx = 0; idx < times.size(); idx++) { //Loop for weeks.
            // year here is the week-year from weekYear, which can differ from the calendar year of
            // some days in that week.
            int year = (times.get(idx)) / 100;
            int week = (times.get(idx)) % 100;
            HashMap<Short, BigDecimal> recs = new HashMap<>();

            boolean bEOP = true;
            int p = pt;
            for (; p < this.transactions.size(); p++) { //Scan records of this week.
                Charge transaction = this.transactions.get(p);

                if (transaction.getOwnerId() <= 0) {
                    continue;
                }

                d.setTime(transaction.getDate());

                // Week and year come from the record's own date under the week rules of the
                // default Calendar.
                if (d.get(Calendar.WEEK_OF_YEAR) == week && weekYear(d) == year) {
                    BigDecimal total = recs.get(transaction.getOwnerId());
                    BigDecimal amount = transaction.getAmount();
                    ChargeKind category = db.getCategory(transaction.getOwnerId());

                    if (category.isPositive()) {
                        amount = amount.abs(); //Ignore the sign.
                    } else {
                        amount = amount.negate(); //Reverse the sign.
                    }

                    recs.put(transaction.getOwnerId(), total != null ? total.add(amount) : amount);
                } else {
                    bEOP = false;
                    break;
                }
            }

            if (recs.size() == 0) { //No record this week.
                continue;
            }

            for (Short key : recs.keySet()) { //Loop for data categories.
                ChargeKind category = db.getCategory(key);
                BigDecimal total = recs.get(key);

                BarDataSet dataSet = map.get(key);
                if (dataSet == null) { //Create if the first time and spawn parameters.
                    dataSet = new BarDataSet(new ArrayList<BarEntry>(), category.getName());
                    dataSet.setColor(Color.parseColor(category.getColorCode()));
                    map.put(key, dataSet);
                }

                // One point per week and owner id, at the week's slot index.
                dataSet.addEntry(new BarEntry(total.floatValue(), idx, category.getName()));
            }

            if (bEOP) {
                break;
            } else {
                pt = p;
            }
        }

        List<BarDataSet> dataSets = new ArrayList<>();

        for (Short key : map.keySet()) {
            BarDataSet dataSet = map.get(key);
            if (dataSet != null) {
                dataSets.add(dataSet);
            }
        }

        BarData data = new BarData(labels, dataSets);
        // Same marker view as the other line builders.
        this.chart.setMarkerView(new PlainValueMarkerView(getActivity()));

        return data;
    }

    /**
     * Build up daily bars from charge records.
     */
    BarData buildDailyBars(BarChart c) {

        // Builds a single dataset of stacked bars. Each day with records gives one entry, whose
        // values follow the order of getCategories().
        if (this.transactions == null || this.transactions.size() == 0) {
            return null;
        }

        Calendar d = Calendar.getInstance();

        Date dataMin = this.transactions.get(0).getDate();
        Date dataMax = this.transactions.get(this.transactions.size() - 1).getDate();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

        List<Date> times = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        d.setTime(dataMin);
        times.add(dataMin);
        labels.add(sdf.format(dataMin));

        // Same day stepping as buildDailyLines, so the last slot is always a day later than
        // dataMax.
        while (true) {
            d.add(Calendar.DATE, 1);
            Date t = d.getTime();
            times.add(t);
            labels.add(sdf.format(t));

            if ((times.get(times.size() - 1)).compareTo(dataMax) > 0) break;
        }

        // The repository's category list fixes the order of stack parts and their colors, and it
        // is read once per build.
        ChargeRepository srv = DataManager.getInstance(getActivity()).getRepository();
        List<ChargeKind> categories = srv.getCategories();

        String[] labelCategories;
        int[] labelColors;

        // labelCategories and labelColors share the index of categories, and that index is also
        // the position in each entry's value array.
        labelCategories = new String[categories.size()];
        labelColors = new int[categories.size()];

        for (int j = 0; j < categories.size(); j++) {
            labelCategories[j] = categories.get(j).getName();
            // An unparsable color code throws here, before any entry is built.
            labelColors[j] = Color.parseColor(categories.get(j).getColorCode());
        }

        // One stacked entry per day that has records; days without records get no entry.
        ArrayList<BarEntry> set = new ArrayList<>();

        ChargeRepository db = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();
        // Forward cursor, as in the line builders.
        int pt = 0;

        for (int idx = 0; idx < times.size(); idx++) {  //Loop for days.
            d.setTime(times.get(idx));

            int year = d.get(Calendar.YEAR);
            int day = d.get(Calendar.DAY_OF_YEAR);
            HashMap<Short, BigDecimal> recs = new HashMap<>();

            boolean bEOP = true;
            int p = pt;
            for (; p < this.transactions.size(); p++) { //Scan records of this day.
                Charge transaction = this.transactions.get(p);

                if (transaction.getOwnerId() <= 0) {
                    continue;
                }

                d.setTime(transaction.getDate());

                // Same day test as buildDailyLines: both day of year and year must match.
                if (d.get(Calendar.DAY_OF_YEAR) == day && d.get(Calendar.YEAR) == year) {
                    BigDecimal total = recs.get(transaction.getOwnerId());
                    BigDecimal amount = transaction.getAmount();
                    ChargeKind category = db.getCategory(transaction.getOwnerId());

                    if (category.isPositive()) {
                        amount = amount.abs(); //Ignore the sign.
                    } else {
                        amount = amount.negate(); //Reverse the sign.
                    }

                    recs.put(transaction.getOwnerId(), total != null ? total.add(amount) : amount);
                } else {
                    bEOP = false;
                    break;
                }
            }

            if (recs.size() == 0) { //No record this day.
                continue;
            }

            // Categories without records this day get 0. Owner ids missing from categories are
            // summed but never shown in the bar.
            float[] vals = new float[categories.size()];

            for (int idy = 0; idy < categories.size(); idy++) { //Loop for data categories.
                ChargeKind category = categories.get(idy);
                // recs is keyed by owner id and read here by category id, so a part is filled only
                // where the two ids are equal. With recs {3: 40} and category ids 1 and 3, vals
                // becomes [0, 40].
                BigDecimal total = recs.get(category.getId());

                vals[idy] = total != null ? total.floatValue() : (float) 0;
            }

            // The entry's x is idx, matching the label at that index.
            set.add(new BarEntry(vals, idx));

            // A scan that ran off the end of the list leaves no records for later days, so the
            // loop stops.
            if (bEOP) {
                break;
            } else {
                pt = p;
            }
        }

        // The dataset label is empty, because the stack parts are named by labelCategories.
        BarDataSet dataSet = new BarDataSet(set, "");
        dataSet.setStackLabels(labelCategories);
        // Colors go to stack parts by the same index as labelCategories.
        dataSet.setColors(labelColors);
        // All stacks share one dataset, so labels supplies the x axis text for every slot.
        BarData data = new BarData(labels, dataSet);
        // The marker gets the same name array, so it can name each part of a stack.
        c.setMarkerView(new CategoryMarkerView(getActivity(), labelCategories));

        return data;
    }

    /**
     * Build up monthly bars from charge records.
     */
    BarData buildMonthlyBars(BarChart c) {

        // Monthly version of buildDailyBars, packing months as in buildMonthlyLines.
        if (this.transactions == null || this.transactions.size() == 0) {
            return null;
        }

        Calendar d = Calendar.getInstance();

        int yearWhenNow = d.get(Calendar.YEAR) * 100;
        int monthWhenNow = d.get(Calendar.MONTH) + yearWhenNow;

        Date dataMin = this.transactions.get(0).getDate();
        d.setTime(dataMin);
        int yearWhenDataMin = d.get(Calendar.YEAR) * 100;
        int monthWhenDataMin = d.get(Calendar.MONTH) + yearWhenDataMin;

        d.setTime(this.transactions.get(this.transactions.size() - 1).getDate());
        int yearWhenDataMax = d.get(Calendar.YEAR) * 100;
        int monthWhenDataMax = d.get(Calendar.MONTH) + yearWhenDataMax;

        List<Integer> times = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM"); //For labels.

        d.setTime(dataMin);

        // Slots pack months as year * 100 + month, as in buildMonthlyLines.
        times.add(monthWhenDataMin);
        labels.add(sdf.format(dataMin));

        do {
            d.add(Calendar.MONTH, 1);
            times.add(d.get(Calendar.YEAR) * 100 + d.get(Calendar.MONTH));
            labels.add(sdf.format(d.getTime()));
        } while (times.get(times.size() - 1) < monthWhenDataMax);

        // The repository's category list fixes the stack order and colors for every month.
        ChargeRepository srv = DataManager.getInstance(getActivity()).getRepository();
        List<ChargeKind> categories = srv.getCategories();

        String[] labelCategories;
        int[] labelColors;

            // Both arrays have one slot per category, so they line up with vals below.
            labelCategories = new String[categories.size()];
            labelColors = new int[categories.size()];

        for (int j = 0; j < categories.size(); j++) {
            labelCategories[j] = categories.get(j).getName();
            labelColors[j] = Color.parseColor(categories.get(j).getColorCode());
        }

        ArrayList<BarEntry> set = new ArrayList<>();

        ChargeRepository db = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();
        int pt = 0;

        for (int idx = 0; idx < times.size(); idx++) { //Loop for months.
            // Unpacks the slot code back into Calendar.MONTH and YEAR.
            int month = times.get(idx) % 100;
            int year = times.get(idx) / 100;
            HashMap<Short, BigDecimal> recs = new HashMap<>();

            boolean bEOP = true;
            int p = pt;
            for (; p < this.transactions.size(); p++) { //Scan records of this month.
                Charge transaction = this.transactions.get(p);

                if (transaction.getOwnerId() <= 0) {
                    continue;
                }

                d.setTime(transaction.getDate());

                // Month and year must both match. Any other month ends the scan, and that record
                // starts a later slot.
                if (d.get(Calendar.MONTH) == month && d.get(Calendar.YEAR) == year) {
                    BigDecimal total = recs.get(transaction.getOwnerId());
                    BigDecimal amount = transaction.getAmount();
                    ChargeKind category = db.getCategory(transaction.getOwnerId());

                    if (category.isPositive()) {
                        amount = amount.abs(); //Ignore the sign.
                    } else {
                        amount = amount.negate(); //Reverse the sign.
                    }

                    recs.put(transaction.getOwnerId(), total != null ? total.add(amount) : amount);
                } else {
                    bEOP = false;
                    break;
                }
            }

            if (recs.size() == 0) { //No record this month.
                continue;
            }

            // One value per category, and 0 where this month has no total for that id.
            float[] vals = new float[categories.size()];

            for (int idy = 0; idy < categories.size(); idy++) { //Loop for data categories.
                ChargeKind category = categories.get(idy);
                BigDecimal total = recs.get(category.getId());

                vals[idy] = total != null ? total.floatValue() : (float) 0;
            }

            // x is the month's slot index, matching its label.
            set.add(new BarEntry(vals, idx));

            if (bEOP) {
                break;
            } else {
                pt = p;
            }
        }

        BarDataSet dataSet = new BarDataSet(set, "");
        dataSet.setStackLabels(labelCategories);
        dataSet.setColors(labelColors);
        BarData data = new BarData(labels, dataSet);
        // The marker gets the stack names, so it can name each part.
        c.setMarkerView(new CategoryMarkerView(getActivity(), labelCategories));

        return data;
    }

    /**
     * Build up weekly bars from charge records.
     */
    BarData buildWeeklyBars(BarChart c) {

        // Weekly version of buildDailyBars, packing weeks as in buildWeeklyLines.
        if (this.transactions == null || this.transactions.size() == 0) {
            return null;
        }

        Calendar d = Calendar.getInstance();

        int yearWhenNow = d.get(Calendar.YEAR) * 100;
        int weekWhenNow = d.get(Calendar.WEEK_OF_YEAR) + yearWhenNow;

        Date dataMin = this.transactions.get(0).getDate();
        d.setTime(dataMin);
        // weekYear keeps week keys in time order across a year change, as in buildWeeklyLines.
        int yearWhenDataMin = weekYear(d) * 100;
        int monthWhenDataMin = d.get(Calendar.WEEK_OF_YEAR) + yearWhenDataMin;

        d.setTime(this.transactions.get(this.transactions.size() - 1).getDate());
        int yearWhenDataMax = weekYear(d) * 100;
        int monthWhenDataMax = d.get(Calendar.WEEK_OF_YEAR) + yearWhenDataMax;

        List<Integer> times = new ArrayList<>(); //Value here is Year * 100 + Week.
        List<String> labels = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("W");

        d.setTime(dataMin);

        times.add(monthWhenDataMin);
        labels.add(getString(R.string.fragment_barchart_month_week, new Object[]{d.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), d.get(Calendar.WEEK_OF_MONTH)}));

        do {
            // Adds one week, keeping the weekday, and builds the next key from weekYear.
            d.add(Calendar.WEEK_OF_YEAR, 1);
            times.add(weekYear(d) * 100 + d.get(Calendar.WEEK_OF_YEAR));
            Date t = d.getTime();
            labels.add(getString(R.string.fragment_barchart_month_week, new Object[]{d.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()), d.get(Calendar.WEEK_OF_MONTH)}));
        } while (times.get(times.size() - 1) < monthWhenDataMax);

        ChargeRepository srv = DataManager.getInstance(getActivity()).getRepository();
        // The repository's category list fixes the stack order and colors for every week.
        List<ChargeKind> categories = srv.getCategories();

        String[] labelCategories;
        int[] labelColors;

        labelCategories = new String[categories.size()];
        labelColors = new int[categories.size()];

        for (int j = 0; j < categories.size(); j++) {
            labelCategories[j] = categories.get(j).getName();
            labelColors[j] = Color.parseColor(categories.get(j).getColorCode());
        }

        ArrayList<BarEntry> set = new ArrayList<>();

        ChargeRepository db = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();
        int pt = 0;

        for (int idx = 0; idx < times.size(); idx++) { //Loop for weeks.
            // Unpacks the key into week-year and WEEK_OF_YEAR.
            int year = times.get(idx) / 100;
            int week = times.get(idx) % 100;
            HashMap<Short, BigDecimal> recs = new HashMap<>();

            boolean bEOP = true;
            int p = pt;
            for (; p < this.transactions.size(); p++) { //Scan records of this week.
                Charge transaction = this.transactions.get(p);

                if (transaction.getOwnerId() <= 0) {
                    continue;
                }

                d.setTime(transaction.getDate());

                // The record's week must match under the same week-year rule used for the slots.
                if (d.get(Calendar.WEEK_OF_YEAR) == week && weekYear(d) == year) {
                    BigDecimal total = recs.get(transaction.getOwnerId());
                    BigDecimal amount = transaction.getAmount();
                    ChargeKind category = db.getCategory(transaction.getOwnerId());

                    if (category.isPositive()) {
                        amount = amount.abs(); //Ignore the sign.
                    } else {
                        amount = amount.negate(); //Reverse the sign.
                    }

                    recs.put(transaction.getOwnerId(), total != null ? total.add(amount) : amount);
                } else {
                    bEOP = false;
                    break;
                }
            }

            if (recs.size() == 0) { //No record this week.
                continue;
            }

            // One value per category, and 0 where this week has no total for that id.
            float[] vals = new float[categories.size()];

            for (int idy = 0; idy < categories.size(); idy++) { //Loop for data categories.
                ChargeKind category = categories.get(idy);
                BigDecimal total = recs.get(category.getId());

                vals[idy] = total != null ? total.floatValue() : (float) 0;
            }

            // x is the week's slot index, matching its label.
            set.add(new BarEntry(vals, idx));

            if (bEOP) {
                break;
            } else {
                pt = p;
            }
        }

        BarDataSet dataSet = new BarDataSet(set, "");
        dataSet.setStackLabels(labelCategories);
        dataSet.setColors(labelColors);
        BarData data = new BarData(labels, dataSet);
        // The marker gets the stack names, so it can name each part.
        c.setMarkerView(new CategoryMarkerView(getActivity(), labelCategories));

        return data;
    }

    @Override
    public void onDestroy() {

        //Release the chart before the view goes away.
        this.chart.clearValues();
        this.chart.clear();
        this.chart.setAnimation(null);
        this.chart.clearAnimation();

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters from the container are not applied.
        View view = inflater.inflate(R.layout.fragment_chart_bar_content, null);
        // The casts need the layout to hold a BarChart at chart, a CheckBox at check_bind and a
        // Spinner at spin_period.
        this.chart = (BarChart) view.findViewById(R.id.chart);
        this.bindCheck = (CheckBox) view.findViewById(R.id.check_bind);
        this.periodSpinner = (Spinner) view.findViewById(R.id.spin_period);

        // Both listeners receive this fragment and work through its fields.
        this.bindCheck.setOnClickListener(new CategoryCheckListener(this));
        // Spinner entries come from the fragment_barchart_spin_period array.
        this.periodSpinner.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.fragment_barchart_spin_period, android.R.layout.simple_spinner_dropdown_item));
        this.periodSpinner.setOnItemSelectedListener(new CategorySpinnerListener(this));

        // The legend sits below the chart on the left, with a line form and 14-pixel text.
        Legend l = this.chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(14f);

        this.chart.setHighlightEnabled(true);
        this.chart.setHorizontalScrollBarEnabled(true);
        // Text the chart shows while it has no data.
        this.chart.setNoDataText(getString(R.string.abs_chart_data_empty));

        // Both y axes and the x axis draw no grid lines; the y axes also hide their axis lines.
        YAxis leftAxis = this.chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = this.chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        this.chart.getXAxis().setDrawGridLines(false);
        this.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // An empty description hides the chart's description text.
        this.chart.setDescription("");
        this.chart.setDescriptionTextSize(14f);
        this.chart.setDrawHighlightArrow(true);

        // A fresh config, state and updater are made each time the view is built, so the chart
        // type chosen below starts from CategoryChartState's default.
        this.chartConfig = new CategoryChartConfig(this);
        this.chartSettings = new CategoryChartState();
        this.chartHelper = new CategoryChartUpdater(this);

        // diff is the span in whole days, truncated at 86400000 ms per day. A span of 100 days
        // gives type 2, 30 gives 1, and 15 gives 0. With no transactions the type keeps its
        // default.
        if (this.transactions != null && this.transactions.size() > 0) { //Select proper type for short data set.
            // The first and last dates bound the span only because newInstance sorted the list.
            Date min = this.transactions.get(0).getDate();
            Date max = this.transactions.get(this.transactions.size() - 1).getDate();
            long diff = (max.getTime() - min.getTime()) / DateUtils.DAY_IN_MILLIS;
            if (diff > 90) { //Show longer period.

                this.chartSettings.chartType = 2;
            } else if (diff > 15) { //Show longer period.

                this.chartSettings.chartType = 1;
            } else { //Use daily default.

                this.chartSettings.chartType = 0;
            }
        }

        // Type and percent mode are both set before updateChart, so the first draw uses both.
        this.chartHelper.setChartType(this.chartSettings.chartType, false, true);
        this.chartHelper.setPercentMode(this.chartSettings.percentMode, false, true);
        // Draws once with the type and percent mode chosen above.
        this.chartHelper.updateChart();

        return view;
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the base class.
        super.onStart();
    }
}
