/*
 * Shows a from–to date range as two text fields and, when a change listener is present, lets the
 * user pick each end through date dialogs. The period lives in the range field, either set through
 * onRecordChanged at creation or created on first use by getRange. The click and date-set listener
 * classes read and write the text fields and this period, then call commitRange. commitRange
 * parses both fields back into dates, stores them on the period and passes the period to the
 * listener, so the shown text is what gets saved.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.DateRangePeriod;
import tw.obmebex.mycharge.charge.Period;

public class DateRangePickerFragment extends BaseEditFragment {
    private View view;
    private DateRangePeriod range;
    private Date date;

    TextView fromView;
    TextView toView;

    /**
     * Medium date style in the device locale; the same instance formats the fields and parses them
     * back, so shown and parsed text share one pattern.
     */
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

    // Called when a picked date changes
    final void commitRange() {
        // An end whose text fails to parse, such as an empty field, stays null and is stored as
        // null by setRange.
        Date from = null;
        Date to = null;

        RecordChangeListener listener = getListener();
        DateRangePeriod period = getRange();

        try {
            from = dateFormat.parse(fromView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            to = dateFormat.parse(toView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        period.setRange(from, to);

        if (listener != null)
            listener.onRecordChanged(period);
    }

    /**
     * Sets period and listener straight into fields; a null listener leaves the view read-only,
     * since onCreateView then attaches no click handlers.
     */
    public static Fragment newInstance(DateRangePeriod period, Date date, RecordChangeListener listener) {
        DateRangePickerFragment fragment = new DateRangePickerFragment();
        fragment.date = date;
        fragment.onRecordChanged(period);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Created on first use, so callers never get null, even when newInstance was given a null
     * period.
     */
    final DateRangePeriod getRange() {
        if (range == null)
            range = DateRangePeriod.createDefault();
        return range;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fgm_recent_picker_fromto, null);

        fromView = (TextView) view.findViewById(R.id.spin_from);
        toView = (TextView) view.findViewById(R.id.spin_to);

        // Creates the default range here when none was passed in, so later getRange calls return
        // this object. The fields show the current range, since commitRange re-reads both.
        DateRangePeriod current = getRange();
        if (current.getFrom() != null)
            fromView.setText(dateFormat.format(current.getFrom()));
        if (current.getTo() != null)
            toView.setText(dateFormat.format(current.getTo()));

        // Enable click listeners when an external listener is set
        RecordChangeListener listener = getListener();
        if (listener != null) {
            fromView.setOnClickListener(new FromDateClickListener(this));
            toView.setOnClickListener(new ToDateClickListener(this));
        }

        return view;
    }

    @Override
    protected void onRecordChanged(Period record) {
        // The cast throws ClassCastException for any Period that is not a DateRangePeriod; a null
        // passes and is later replaced by getRange.
        range = (DateRangePeriod) record;
    }
}
