/*
 * Edits a schedule that repeats every N months on a chosen day of the month and hour, using
 * period, day and hour pickers. The model arrives through newInstance and applyValue or is created
 * lazily. onCreateView seeds the pickers from it, defaulting to every 1 month on today's day at
 * the current hour. With callbacks set, each picker change runs commit, which writes period, day
 * and hour into the model in one set call, saves it and refreshes the info line with the
 * callbacks' description. Without callbacks all three pickers are pinned to their seeded values
 * and get no listeners.
 */
package tw.obmebex.mycharge.charge.editor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.charge.MonthDuration;

public class EveryMonthTimeFragment extends EditorFragment {
    private MonthDuration model;
    private View view;
    private TextView infoView;
    private NumberPicker everyPicker;
    private NumberPicker hourPicker;
    private NumberPicker datePicker;

    /**
     * The description shows only while the next trigger time lies ahead. No listener (next -1), a
     * nonpositive time or a past time all give the invalid text.
     */
    private void updateInfo() {
        ChargeTimeListener callbacks = getCallbacks();
        MonthDuration duration = getModel();
        long next = (null != callbacks) ? callbacks.getNextTime(duration) : -1;
        if (next <= 0) {
            infoView.setText(getString(R.string.kit_invalid));
        } else {
            next -= System.currentTimeMillis();
            if (next > 0) {
                infoView.setText(getString(R.string.abs_time2charge_time_next, callbacks.describe(duration)));
            } else {
                infoView.setText(getString(R.string.kit_invalid));
            }
        }
    }

    /**
     * Needs the pickers that onCreateView binds; every picker listener calls it.
     */
    final void commit() {
        ChargeTimeListener callbacks = getCallbacks();
        MonthDuration duration = getModel();
        duration.set(everyPicker.getValue(), datePicker.getValue(), hourPicker.getValue());
        if (null != callbacks) {
            callbacks.save(duration);
        }

        updateInfo();
    }

    /**
     * Stores the model and callback before the view is created so onCreateView can seed the
     * pickers.
     */
    public static Fragment newInstance(MonthDuration duration, Date nextDate, ChargeTimeListener callback) {
        EditorFragment fragment = new EveryMonthTimeFragment();
        fragment.applyValue(duration);
        fragment.setCallbacks(callback);
        return fragment;
    }

    /**
     * Creates a default monthly schedule on first use, so callers never see null.
     */
    private MonthDuration getModel() {
        if (null == model) {
            this.model = MonthDuration.createDefault();
        }
        return model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        view = inflater.inflate(R.layout.fgm_time_everymonth, null);

        infoView = (TextView) view.findViewById(R.id.info);
        everyPicker = (NumberPicker) view.findViewById(R.id.every);
        datePicker = (NumberPicker) view.findViewById(R.id.date);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour);

        int tmpValue;
        MonthDuration duration = getModel();
        final ChargeTimeListener callbacks = getCallbacks();

        // period
        if (null != duration && duration.getPeriod() > 0) {
            tmpValue = duration.getPeriod();
        } else {
            tmpValue = 1;
        }
        // With callbacks the period runs from 1 to 12; otherwise min equals max and pins it.
        if (null != callbacks) {
            everyPicker.setMinValue(1);
            everyPicker.setMaxValue(12);
        } else {
            everyPicker.setMinValue(tmpValue);
            everyPicker.setMaxValue(tmpValue);
        }
        everyPicker.setWrapSelectorWheel(null != callbacks);
        final String[] allPeriods = getResources().getStringArray(R.array.unit_time_duration_every_months);
        // Period p is labelled allPeriods[p - 1], and pinned mode shows only that label.
        everyPicker.setDisplayedValues((null != callbacks) ? allPeriods : new String[]{allPeriods[tmpValue - 1]});
        everyPicker.setValue(tmpValue);
        if (null != callbacks) {
            everyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    commit();
                }
            });
        }

        // date
        if (null != duration && duration.getDay() > 0) {
            tmpValue = duration.getDay();
        } else {
            tmpValue = c.get(Calendar.DAY_OF_MONTH);
        }
        if (null != callbacks) {
            datePicker.setMinValue(1);
            // The day range is a fixed 1 to 31 and does not follow any month's length.
            datePicker.setMaxValue(31);
        } else {
            datePicker.setMinValue(tmpValue);
            datePicker.setMaxValue(tmpValue);
        }

        datePicker.setWrapSelectorWheel(null != callbacks);
        final String[] allDates = getResources().getStringArray(R.array.unit_time_duration_dates);
        // Day d is labelled allDates[d - 1].
        datePicker.setDisplayedValues((null != callbacks) ? allDates : new String[]{allDates[tmpValue - 1]});
        datePicker.setValue(tmpValue);
        if (null != callbacks) {
            datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    commit();
                }
            });
        }

        // hour
        if (null != duration && duration.getHour() >= 0) {
            tmpValue = duration.getHour();
        } else {
            tmpValue = c.get(Calendar.HOUR_OF_DAY);
        }
        if (null != callbacks) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        } else {
            hourPicker.setMinValue(tmpValue);
            hourPicker.setMaxValue(tmpValue);
        }
        hourPicker.setWrapSelectorWheel(null != callbacks);
        String[] allHours = getResources().getStringArray(R.array.unit_time_duration_hours);
        // Hour labels are indexed by the hour itself, 0 through 23.
        hourPicker.setDisplayedValues((null != callbacks) ? allHours : new String[]{allHours[tmpValue]});
        hourPicker.setValue(tmpValue);
        if (null != callbacks) {
            hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    commit();
                }
            });
        }
        // Fills the info line once, because listeners were attached only after the values were
        // set.
        updateInfo();
        return view;
    }

    @Override
    protected void applyValue(Duration duration) {
        this.model = (MonthDuration) duration;
    }
}
