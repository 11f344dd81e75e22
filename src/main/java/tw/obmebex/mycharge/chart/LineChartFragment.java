/*
 * Draws a scrollable line chart of charge records over days, with one line per category or per
 * account, plus a black total line when more than one other line is shown. newInstance sorts the
 * given records oldest first and parses the filter expression. onCreateView sets up the toolbar
 * and chart and shows the category view, and refreshChart switches to the account view. Each build
 * method lays out a day axis from the first to the last record and walks the sorted records once
 * with a forward cursor. For every key it sums each day's changes in a map where key 0 is the
 * total, adds them to a running sum and appends one cumulative point per key for each day that has
 * data.
 */
package tw.obmebex.mycharge.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LineChartFragment extends Fragment {

    /**
     * Assigned in onCreateView; showCategoryChart, refreshChart and onDestroy all use it, so they
     * must not run before the view exists.
     */
    LineChart chart;

    /**
     * Chooses the account view: true builds lines with buildTotalData, false with buildDeltaData.
     * Set once in newInstance from the parsed filters.
     */
    private boolean showOwnerTotal;
    /**
     * Sorted oldest first by newInstance. The build methods take the first and last element as the
     * axis bounds and walk the list with a cursor that only moves forward, so the order must hold.
     */
    private List<Charge> records;
    /**
     * Filled on first use by getColors and then kept, so account lines keep the same palette
     * across rebuilds.
     */
    private int[] colors;

    private String expression;
    private Toolbar toolbar;

    /**
     * Parsed from expression in newInstance. Only the first filter's owners limit which accounts
     * are counted, and only its description is shown above the chart.
     */
    private List<ExploreFilter> filters;

    /**
     * Needs the toolbar field to be assigned first and the host to be an AppCompatActivity. It
     * hides the title and turns on the custom view; onCreateView reverses both when there is no
     * filter.
     */
    private void setupToolbar() {
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Casts the host activity to ChangeListener, so a host that does not implement it makes this
     * throw ClassCastException.
     */
    private void hideAdBanner() {
        ((ChangeListener) getActivity()).onAdVisibilityChanged(View.GONE);
    }

    private int[] getColors() {
        if (colors == null) {
            colors = ChartColors.shuffledPalette();
        }
        return colors;
    }

    /**
     * Account view used when showOwnerTotal is false. Each account line is the running sum of that
     * account's changes since the first day, starting from zero, and the total line sums all
     * counted changes. Returns null when there are no records.
     */
    private LineData buildDeltaData() {
        if (records == null || records.size() == 0) {
            return null;
        }

        Calendar start;
        Date startDate;
        Date endDate;

        start = Calendar.getInstance();
        startDate = records.get(0).getDate();
        endDate = records.get(records.size() - 1).getDate();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

        // dates and xVals share indexes; a point's x value is its index into them.
        List<Date> dates = new ArrayList<>();
        List<String> xVals = new ArrayList<>();

        start.setTime(startDate);
        dates.add(startDate);
        xVals.add(sdf.format(startDate));
        // Adds one day at a time, keeping the first record's time of day, until the newest day
        // falls after endDate, so there are always at least two days. Example: records at 03/01
        // 10:00 and 03/03 09:00 give 03/01, 03/02, 03/03 and stop, since 03/03 10:00 is after
        // 09:00. With 03/01 09:00 and 03/03 10:00 the axis runs on to 03/04.
        while (true) {
            start.add(Calendar.DATE, 1);
            startDate = start.getTime();
            dates.add(startDate);
            xVals.add(sdf.format(startDate));
            if (dates.get(dates.size() - 1).compareTo(endDate) > 0) {
                break;
            }
        }

        // Key 0 is the total line, created up front with its label; any other key gets its line
        // the first time it has data.
        HashMap<Short, LineDataSet> savedSets = new HashMap<>();
        savedSets.put((short) 0, new LineDataSet(new ArrayList<>(), getString(R.string.chart_line_total_line)));

        // Running sum per key across days; each day's sum is added to it before the point is
        // drawn, which is what makes the lines cumulative.
        HashMap<Short, BigDecimal> savedAggregator = new HashMap<>();
        savedAggregator.put((short) 0, BigDecimal.ZERO);

        ChargeRepository repository = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();

        // pos is the index of the first record not yet read. It only moves forward, so each record
        // is read at most once across all days.
        boolean processedAll = true;
        int pos = 0;
        LineDataSet set;
        
        for (int i = 0; i < dates.size(); i++) {
            /* Stays true when the records run out on this day. */
            processedAll = true;
            // start is reused, first for the day being filled and then for each record's date
            // below.
            start.setTime(dates.get(i));
            int year = start.get(Calendar.YEAR);
            int date = start.get(Calendar.DAY_OF_YEAR);

            // Change per key for this day only; a key absent here gets no point for the day, so
            // its line skips days without records.
            HashMap<Short, BigDecimal> dailySum = new HashMap<>();
            Charge record;

            for (int j = pos; j < records.size(); j++) {
                record = records.get(j);
                start.setTime(record.getDate());

                /* Aggregates all records. */
                if (start.get(Calendar.DAY_OF_YEAR) != date || start.get(Calendar.YEAR) != year) {
                    processedAll = false;
                    break;
                } else {
                    pos++;
                }

                // A transfer moves getAmount from the getKindId account to the getTransferOwnerId
                // account. Example: 100 from A to B with both counted gives A -100, B +100 and
                // total 0; if the filter lets only A through, the result is A -100 and total -100.
                if (record instanceof TransferCharge) {
                    TransferCharge charge = (TransferCharge) record;
                    BigDecimal delta = charge.getAmount();

                    // Owners of the first filter limit the counted accounts; an empty owner list
                    // means no limit.
                    List<ChargeOwner> filterInside = filters != null && filters.size() > 0 ? filters.get(0).getOwners() : null;
                    filterInside = filterInside != null && filterInside.size() == 0 ? null : filterInside;

                    BigDecimal tempTotal = null;
                    // A side for which the repository returns no account is left out of every sum.
                    ChargeOwner account = repository.getAccount(charge.getKindId());

                    if (account != null) {
                        boolean accept = true;
                        if (filterInside != null) {
                            accept = false;
                            for (ChargeOwner o : filterInside) {
                                if (account.getId() == o.getId()) {
                                    accept = true;
                                    break;
                                }
                            }
                        }

                        if (accept) {
                            BigDecimal total = dailySum.get(account.getId());
                            dailySum.put(account.getId(), total != null ? total.subtract(delta) : delta.negate());

                            // Starts from the day's total so far. It stays null when neither side
                            // is counted, so then the total key is not touched.
                            tempTotal = dailySum.get((short) 0);
                            tempTotal = tempTotal == null ? BigDecimal.ZERO : tempTotal;
                            tempTotal = tempTotal.subtract(delta);
                        }
                    }

                    account = repository.getAccount(charge.getTransferOwnerId());

                    if (account != null) {
                        boolean accept = true;
                        if (filterInside != null) {
                            accept = false;
                            for (ChargeOwner o : filterInside) {
                                if (account.getId() == o.getId()) {
                                    accept = true;
                                    break;
                                }
                            }
                        }

                        if (accept) {
                            BigDecimal total = dailySum.get(account.getId());
                            dailySum.put(account.getId(), total != null ? total.add(delta) : delta);

                            // Keeps the value from the source side if that side was counted, so
                            // both sides land in one total.
                            tempTotal = tempTotal == null ? dailySum.get((short) 0) : tempTotal;
                            tempTotal = tempTotal == null ? BigDecimal.ZERO : tempTotal;
                            tempTotal = tempTotal.add(delta);
                        }
                    }

                    if (tempTotal != null) {
                        dailySum.put((short) 0, tempTotal);
                    }
                } else {
                    // The sign comes from the category fetched by getOwnerId: positive categories
                    // add the absolute amount, and others subtract the amount. Example: an amount
                    // of 50 in a non-positive category adds -50 to its getKindId key and to the
                    // total.
                    BigDecimal total = dailySum.get(record.getKindId());
                    BigDecimal delta = repository.getCategory(record.getOwnerId()).isPositive()
                            ? record.getAmount().abs() : record.getAmount().negate();
                    dailySum.put(record.getKindId(), total != null ? total.add(delta) : delta);

                    BigDecimal totalDaily = dailySum.get((short) 0);
                    dailySum.put((short) 0, totalDaily != null ? totalDaily.add(delta) : delta);
                }
            }

            // Folds the day's sums into the running sums and appends one point per key at x index
            // i. Example: A changes by -30 on day 0 and +10 on day 2, which gives points -30 at 0
            // and -20 at 2, with none at 1.
            Iterator<Short> ir = dailySum.keySet().iterator();
            while (ir.hasNext()) {
                Short key = ir.next();
                BigDecimal daily = dailySum.get(key);
                /* Has some data in this day. */
                if (daily != null) {
                    BigDecimal savedDaily = savedAggregator.get(key);
                    savedDaily = savedDaily != null ? savedDaily.add(daily) : daily;

                    savedAggregator.put(key, savedDaily);

                    set = savedSets.get(key);
                    if (set == null) {
                        // Keys other than 0 are account ids here, so the repository must return an
                        // account for each one.
                        String title = repository.getAccount(key).getName();
                        set = new LineDataSet(new ArrayList<>(), title);
                        savedSets.put(key, set);
                    }

                    /* Just add this set's current aggregated values. */
                    savedDaily = savedAggregator.get(key);
                    set.addEntry(new Entry(savedDaily.floatValue(), i, set.getLabel()));
                }
            }

            // Stops once every record is read, so no points are added for the later days that
            // still have labels.
            if (processedAll) {
                break;
            }
        }

        List<LineDataSet> lineDataSet = new ArrayList<>();

        int index = 0;
        // Order follows HashMap iteration, so which account gets which palette color depends on
        // that order. Example: with n colors, the (n+1)th line reuses the first color.
        for (Iterator<Short> ir = savedSets.keySet().iterator(); ir.hasNext(); ) {
            Short key = ir.next();
            set = savedSets.get(key);
            /* Skips the total line; it is added last. */
            if (key.shortValue() == 0) {
                continue;
            }
            int[] colors = getColors();
            int color = colors[index % colors.length];
            set.setColor(color);
            set.setCircleColor(color);
            styleDataSet(set);

            lineDataSet.add(set);
            index++;
        }

        if (lineDataSet.size() > 1) {
            /* Adds the total line when several lines are shown. */
            set = savedSets.get((short)0);
            set.setColor(Color.BLACK);
            set.setCircleColor(Color.BLACK);
            styleDataSet(set);

            lineDataSet.add(set);
        }

        // Every set is drawn against the full xVals axis, and points sit at their day index.
        return new LineData(xVals, lineDataSet);
    }

    /**
     * Account view used when showOwnerTotal is true. It walks the records the same way as
     * buildDeltaData, but day 0 also adds each owner's getBalance value, so the lines start from
     * those values and are filled. Returns null when showOwnerTotal is false or there are no
     * records.
     */
    private LineData buildTotalData() {
        if (records == null || records.size() == 0 || !showOwnerTotal) {
            return null;
        }

        Calendar start;
        Date startDate;
        Date endDate;

        start = Calendar.getInstance();
        startDate = records.get(0).getDate();
        endDate = records.get(records.size() - 1).getDate();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

        List<Date> dates = new ArrayList<>();
        List<String> xVals = new ArrayList<>();

        start.setTime(startDate);
        dates.add(startDate);
        xVals.add(sdf.format(startDate));
        while (true) {
            start.add(Calendar.DATE, 1);
            startDate = start.getTime();
            dates.add(startDate);
            xVals.add(sdf.format(startDate));
            if (dates.get(dates.size() - 1).compareTo(endDate) > 0) {
                break;
            }
        }

        HashMap<Short, LineDataSet> savedSets = new HashMap<>();
        savedSets.put((short) 0, new LineDataSet(new ArrayList<>(), getString(R.string.chart_line_total_line)));

        HashMap<Short, BigDecimal> savedAggregator = new HashMap<>();
        savedAggregator.put((short) 0, BigDecimal.ZERO);

        ChargeRepository repository = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();

        boolean processedAll = true;
        int pos = 0;
        LineDataSet set;
        for (int i = 0; i < dates.size(); i++) {
            /* Stays true when the records run out on this day. */
            processedAll = true;
            start.setTime(dates.get(i));
            int year = start.get(Calendar.YEAR);
            int date = start.get(Calendar.DAY_OF_YEAR);

            HashMap<Short, BigDecimal> dailySum = new HashMap<>();
            Charge record;

            /* Adds all owners. */
            if (i == 0) {
                // Same owner source as the transfer filter below, except that here no filter seeds
                // every account the repository returns.
                List<ChargeOwner> filterInside = filters != null && filters.size() > 0 ? filters.get(0).getOwners() : null;
                /* Without an owner filter, uses all accounts. */
                filterInside = filterInside == null || filterInside.size() == 0 ? repository.getAccounts() : filterInside;

                // The balances go into day 0's sums before that day's records, so the first point
                // is balance plus that day's changes. Example: one owner with balance 500 and a
                // -20 charge on day 0 gives a first point of 480 on both its line and the total
                // line.
                for (ChargeOwner co : filterInside) {
                    BigDecimal delta = co.getBalance();
                    dailySum.put(co.getId(), delta);

                    // The total starts as the sum of all seeded balances.
                    BigDecimal total = dailySum.containsKey((short) 0) ? dailySum.get((short) 0) : BigDecimal.ZERO;
                    total = total.add(delta);
                    dailySum.put((short) 0, total);
                }
            }

            for (int j = pos; j < records.size(); j++) {
                record = records.get(j);
                start.setTime(record.getDate());

                /* Aggregates all records. */
                if (start.get(Calendar.DAY_OF_YEAR) != date || start.get(Calendar.YEAR) != year) {
                    processedAll = false;
                    break;
                } else {
                    pos++;
                }

                if (record instanceof TransferCharge) {
                    TransferCharge charge = (TransferCharge) record;
                    BigDecimal delta = charge.getAmount();

                    // Same rule as in buildDeltaData: the first filter's owners limit the counted
                    // accounts, and an empty list means no limit.
                    List<ChargeOwner> filterInside = filters != null && filters.size() > 0 ? filters.get(0).getOwners() : null;
                    filterInside = filterInside != null && filterInside.size() == 0 ? null : filterInside;

                    BigDecimal tempTotal = null;
                    ChargeOwner account = repository.getAccount(charge.getKindId());

                    if (account != null) {
                        boolean accept = true;
                        if (filterInside != null) {
                            accept = false;
                            for (ChargeOwner o : filterInside) {
                                if (account.getId() == o.getId()) {
                                    accept = true;
                                    break;
                                }
                            }
                        }

                        if (accept) {
                            BigDecimal total = dailySum.get(account.getId());
                            dailySum.put(account.getId(), total != null ? total.subtract(delta) : delta.negate());

                            tempTotal = dailySum.get((short) 0);
                            tempTotal = tempTotal == null ? BigDecimal.ZERO : tempTotal;
                            tempTotal = tempTotal.subtract(delta);
                        }
                    }

                    account = repository.getAccount(charge.getTransferOwnerId());

                    if (account != null) {
                        boolean accept = true;
                        if (filterInside != null) {
                            accept = false;
                            for (ChargeOwner o : filterInside) {
                                if (account.getId() == o.getId()) {
                                    accept = true;
                                    break;
                                }
                            }
                        }

                        if (accept) {
                            BigDecimal total = dailySum.get(account.getId());
                            // Destination side gains the amount; the total gets the source side's
                            // value when there is one, so a transfer inside the filter leaves the
                            // total unchanged.
                            dailySum.put(account.getId(), total != null ? total.add(delta) : delta);

                            tempTotal = tempTotal == null ? dailySum.get((short) 0) : tempTotal;
                            tempTotal = tempTotal == null ? BigDecimal.ZERO : tempTotal;
                            tempTotal = tempTotal.add(delta);
                        }
                    }

                    if (tempTotal != null) {
                        dailySum.put((short) 0, tempTotal);
                    }
                } else {
                    BigDecimal total = dailySum.get(record.getKindId());
                    // Same sign rule as buildDeltaData: the category from getOwnerId decides
                    // between adding the absolute amount and subtracting it.
                    BigDecimal delta = repository.getCategory(record.getOwnerId()).isPositive()
                            ? record.getAmount().abs() : record.getAmount().negate();
                    dailySum.put(record.getKindId(), total != null ? total.add(delta) : delta);

                    BigDecimal totalDaily = dailySum.get((short) 0);
                    dailySum.put((short) 0, totalDaily != null ? totalDaily.add(delta) : delta);
                }
            }

            // Adds the day's sums into the running sums and appends one point per key with data at
            // index i, as in buildDeltaData.
            Iterator<Short> ir = dailySum.keySet().iterator();
            while (ir.hasNext()) {
                Short key = ir.next();
                BigDecimal daily = dailySum.get(key);
                /* Has some data in this day. */
                if (daily != null) {
                    BigDecimal savedDaily = savedAggregator.get(key);
                    savedDaily = savedDaily != null ? savedDaily.add(daily) : daily;

                    savedAggregator.put(key, savedDaily);

                    set = savedSets.get(key);
                    if (set == null) {
                        String title = repository.getAccount(key).getName();
                        set = new LineDataSet(new ArrayList<>(), title);
                        savedSets.put(key, set);
                    }

                    /* Just add this set's current aggregated values. */
                    savedDaily = savedAggregator.get(key);
                    set.addEntry(new Entry(savedDaily.floatValue(), i, set.getLabel()));
                }
            }

            // Ends the day loop once the records are used up.
            if (processedAll) {
                break;
            }
        }

        List<LineDataSet> lineDataSet = new ArrayList<>();

        int index = 0;
        for (Iterator<Short> ir = savedSets.keySet().iterator(); ir.hasNext(); ) {
            Short key = ir.next();
            set = savedSets.get(key);

            /* Skips the total line; it is added last. */
            if (key.shortValue() == 0) {
                continue;
            }
            int[] colors = getColors();
            int color = colors[index % colors.length];
            set.setColor(color);
            set.setCircleColor(color);
            styleDataSet(set);
            // Each account line is filled with its own color; the total line below is not filled.
            set.setDrawFilled(true);
            set.setFillColor(color);

            lineDataSet.add(set);
            index++;
        }

        if (lineDataSet.size() > 1) {
            /* Adds the total line when several lines are shown. */
            set = savedSets.get((short) 0);
            set.setColor(Color.BLACK);
            set.setCircleColor(Color.BLACK);
            styleDataSet(set);

            lineDataSet.add(set);
        }

        return new LineData(xVals, lineDataSet);
    }

    /**
     * Category view: one running line per category id taken from getOwnerId, plus the total.
     * Transfers get no special handling here, and each line's color comes from its category's
     * color code. Returns null when there are no records.
     */
    private LineData buildCategoryData() {
        if (records == null || records.size() == 0) {
            return null;
        }

        Calendar start;
        Date startDate;
        Date endDate;

        start = Calendar.getInstance();
        startDate = records.get(0).getDate();
        endDate = records.get(records.size() - 1).getDate();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

        List<Date> dates = new ArrayList<>();
        List<String> xVals = new ArrayList<>();

        start.setTime(startDate);
        dates.add(startDate);
        xVals.add(sdf.format(startDate));
        while (true) {
            start.add(Calendar.DATE, 1);
            startDate = start.getTime();
            dates.add(startDate);
            xVals.add(sdf.format(startDate));
            if (dates.get(dates.size() - 1).compareTo(endDate) > 0) {
                break;
            }
        }

        HashMap<Short, LineDataSet> savedSets = new HashMap<>();
        savedSets.put((short) 0, new LineDataSet(new ArrayList<>(), getString(R.string.chart_line_total_line)));

        HashMap<Short, BigDecimal> savedAggregator = new HashMap<>();
        savedAggregator.put((short) 0, BigDecimal.ZERO);

        ChargeRepository repository = DataManager.getInstance(getActivity().getApplicationContext()).getRepository();

        boolean processedAll = true;
        int pos = 0;
        LineDataSet set;
        for (int i = 0; i < dates.size(); i++) {
            /* Stays true when the records run out on this day. */
            processedAll = true;
            start.setTime(dates.get(i));
            int year = start.get(Calendar.YEAR);
            int date = start.get(Calendar.DAY_OF_YEAR);

            HashMap<Short, BigDecimal> dailySum = new HashMap<>();
            Charge record;

            for (int j = pos; j < records.size(); j++) {
                record = records.get(j);

                /* Skips records without a category. */
                if (record.getOwnerId() <= 0) {
                    // pos still moves past a skipped record so the cursor does not stop on it, and
                    // no day check is made for it.
                    pos++;
                    continue;
                }

                start.setTime(record.getDate());

                /* Aggregates all records. */
                if (start.get(Calendar.DAY_OF_YEAR) != date || start.get(Calendar.YEAR) != year) {
                    processedAll = false;
                    break;
                } else {
                    pos++;
                }

                // A positive category adds the absolute amount and any other subtracts it.
                // Example: -40 in a positive category adds 40 to both that category and the total.
                BigDecimal total = dailySum.get(record.getOwnerId());
                BigDecimal delta = repository.getCategory(record.getOwnerId()).isPositive()
                        ? record.getAmount().abs() : record.getAmount().negate();
                dailySum.put(record.getOwnerId(), total != null ? total.add(delta) : delta);

                BigDecimal totalDaily = dailySum.get((short) 0);
                dailySum.put((short) 0, totalDaily != null ? totalDaily.add(delta) : delta);
            }

            // Folds the day's sums into the running sums and appends one point per category at
            // index i.
            Iterator<Short> ir = dailySum.keySet().iterator();
            while (ir.hasNext()) {
                Short key = ir.next();
                BigDecimal daily = dailySum.get(key);
                /* Has some data in this day. */
                if (daily != null) {
                    BigDecimal savedDaily = savedAggregator.get(key);
                    savedDaily = savedDaily != null ? savedDaily.add(daily) : daily;

                    savedAggregator.put(key, savedDaily);

                    set = savedSets.get(key);
                    if (set == null) {
                        // Keys other than 0 are category ids, so the repository must return a
                        // category for each one.
                        String title = repository.getCategory(key).getName();
                        set = new LineDataSet(new ArrayList<>(), title);
                        savedSets.put(key, set);
                    }

                    /* Just add this set's current aggregated values. */
                    savedDaily = savedAggregator.get(key);
                    set.addEntry(new Entry(savedDaily.floatValue(), i, set.getLabel()));
                }
            }

            if (processedAll) {
                break;
            }
        }

        List<LineDataSet> lineDataSet = new ArrayList<>();

        for (Iterator<Short> ir = savedSets.keySet().iterator(); ir.hasNext(); ) {
            Short key = ir.next();
            set = savedSets.get(key);

            /* Skips the total line; it is added last. */
            if (key.shortValue() == 0) {
                continue;
            }

            // Color.parseColor throws IllegalArgumentException for a code it cannot parse.
            int color = Color.parseColor(repository.getCategory(key).getColorCode());
            set.setColor(color);
            set.setCircleColor(color);
            styleDataSet(set);

            lineDataSet.add(set);
        }

        if (lineDataSet.size() > 1) {
            /* Adds the total line when several lines are shown. */
            set = savedSets.get((short) 0);
            set.setColor(Color.BLACK);
            set.setCircleColor(Color.BLACK);
            styleDataSet(set);

            lineDataSet.add(set);
        }

        return new LineData(xVals, lineDataSet);
    }

    /**
     * Fields are set directly on the new instance rather than through setArguments. The records
     * list passed in is sorted in place and kept.
     */
    public static Fragment newInstance(Context context, List<Charge> records, String expression) {
        LineChartFragment f = new LineChartFragment();
        f.expression = expression;
        f.filters = ExploreFilter.parse(context, expression);

        /* Sorts records from old to recent, by date and then timestamp. */
        Charge c0, c1;
        // Bubble sort in place on the caller's list: each pass moves the latest remaining record
        // to the end. Equal dates are ordered by timestamp, and fully equal pairs are never
        // swapped, so their order is kept.
        for (int i = records.size() - 1; i > 0; i--) {
            for (int j = 0; j <= i - 1; j++) {
                c0 = records.get(j);
                c1 = records.get(j + 1);
                int compare = c0.getDate().compareTo(c1.getDate());

                if (compare > 0) {
                    Collections.swap(records, j, j + 1);
                } else if (compare == 0 && c0.getTimestamp() > c1.getTimestamp()) {
                    Collections.swap(records, j, j + 1);
                }
            }
        }

        f.records = records;
        // With no parsed filters, the account view uses balances.
        f.showOwnerTotal = f.filters == null;

        if (!f.showOwnerTotal) {
            // Any filter that sets no comments, dates, categories or amounts turns the balance
            // view back on. Example: a filter with only owners gives balances, while adding a date
            // range to it gives running changes instead.
            for (ExploreFilter expr : f.filters) {
                if (expr.getComments().size() > 0 || expr.getDates().size() > 0 || expr
                        .getCategories().size() > 0 || expr.getAmounts().size() > 0) {
                    continue;
                }

                f.showOwnerTotal = true;
                break;
            }
        }

        return f;
    }

    /**
     * Default view called from onCreateView. It is package-private so other classes in this
     * package can switch to it.
     */
    final void showCategoryChart() {
        chart.setDescription(getString(R.string.fgm_chart_divider_by_category));

        LineData data = buildCategoryData();

        if (data != null) {
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(18f);
            chart.setData(data);
            // Passes the label count as the x position to scroll the view toward the newest day.
            chart.moveViewToX(data.getXValCount());
        }

        // Runs even when data is null; the chart then keeps the data it had, since setData is not
        // called.
        chart.invalidate();
    }

    /**
     * Gives every line the same look: circles at points, straight segments and no value labels.
     * The caller sets the colors.
     */
    private void styleDataSet(LineDataSet lineDataSet) {
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCubic(false);
    }

    /**
     * Account view. The description and the builder both follow showOwnerTotal, which is fixed in
     * newInstance.
     */
    final void refreshChart() {
        chart.setDescription(getString(showOwnerTotal ? R.string.fgm_chart_divider_by_owner_total
                : R.string.fgm_chart_divider_by_owner_delta));

        LineData data = showOwnerTotal ? buildTotalData() : buildDeltaData();

        if (data != null) {
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(18f);
            chart.setData(data);
            chart.moveViewToX(data.getXValCount());
        }

        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_chart_line, null);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        // The toolbar must be found before setupToolbar, which installs it as the action bar.
        hideAdBanner();
        setupToolbar();

        TextView top = (TextView) v.findViewById(R.id.express);

        // With a filter, its description appears in the custom area. Otherwise the title setup
        // from setupToolbar is reversed and a plain title is shown instead.
        if (filters != null && filters.size() > 0) {
            top.setText(filters.get(0).describe(getActivity()));
            top.setVisibility(View.VISIBLE);

            // Reports the first filter here, or null in the branch without filters.
            AnalyticsTracker.getInstance(getActivity()).getLineCheckTracker().trackLineCheck(filters.get(0));
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
            top.setVisibility(View.GONE);
            toolbar.setTitle(getString(R.string.fgm_chart_use_all_data));

            AnalyticsTracker.getInstance(getActivity()).getLineCheckTracker().trackLineCheck(null);
        }

        chart = (LineChart) v.findViewById(R.id.chart);

        // The legend sits below the chart and draws lines, one entry per data set.
        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(14f);

        chart.setHighlightEnabled(true);
        chart.setHorizontalScrollBarEnabled(true);
        // Tapping a point shows this marker, since highlighting is enabled above.
        chart.setMarkerView(new ChartMarkerView(getActivity(), R.layout.fgm_chart_marker_view));
        chart.setNoDataText(getString(R.string.abs_chart_data_empty));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        chart.getXAxis().setDrawGridLines(false);

        /* Default description. */
        chart.setDescription("");
        chart.setDescriptionTextSize(14f);

        // The category view comes first; the menu dialog offers both views.
        showCategoryChart();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_chart, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_view is handled here; any other item goes to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_view:
                // Lists the category item first and the owner item second; ChartDialogListener
                // gets this fragment to act on the choice.
                IconChoiceDialog.create()
                        .addItem(R.drawable.ic_category_abs, getString(R.string.fgm_chart_divider_by_category))
                        .addItem(R.drawable.ic_owner_abs, getString(R.string.fgm_chart_divider_by_owner))
                        .setOnClickListener(new ChartDialogListener(this)).build().show(getFragmentManager(), null);
                break;
            default:
                handled = false;
                break;
        }

        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Uses the application context for the screen tracker.
        AnalyticsTracker.getInstance(getActivity().getApplicationContext()).getScreenTracker().trackCharLineScreen();
    }

    @Override
    public void onDestroy() {
        /* Clears the chart. */
        chart.clearValues();
        // Uses the chart set in onCreateView, so this depends on the view having been created.
        chart.clear();
        chart.setAnimation(null);
        chart.clearAnimation();

        super.onDestroy();
    }
}
