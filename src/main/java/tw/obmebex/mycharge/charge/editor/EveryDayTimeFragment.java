/*
 * Edits a repeating alarm that fires every N days at a chosen hour, using an interval picker and
 * an hour picker. The model comes from newInstance and applyValue or is created lazily, and
 * onCreateView seeds both pickers from it, defaulting to every 1 day at the current hour. With
 * callbacks set, each picker change runs commit, which stores the interval and hour in the model,
 * saves it and refreshes the info line with the callbacks' description of the schedule. Without
 * callbacks both pickers are pinned to their seeded values and get no listeners.
 */
package tw.obmebex.mycharge.charge.editor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.DailyAlarm;
import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.labels.DayLabels;

public class EveryDayTimeFragment extends EditorFragment {
    private DailyAlarm model;
    private View view;
    private TextView infoView;
    private NumberPicker everyPicker;
    private NumberPicker hourPicker;

    /**
     * Shows the callbacks' description only while the next trigger time is still ahead. A missing
     * listener (next -1), a nonpositive time or a time already past all show the invalid text.
     */
    private void updateInfo() {
        ChargeTimeListener callbacks = getCallbacks();
        DailyAlarm duration = getModel();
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
     * Reads both pickers, so it needs the views that onCreateView binds; both picker listeners
     * call it.
     */
    final void commit() {
        ChargeTimeListener callbacks = getCallbacks();
        DailyAlarm duration = getModel();
        duration.setDayAndHour(everyPicker.getValue(), hourPicker.getValue());
        if (null != callbacks) {
            callbacks.save(duration);
        }

        updateInfo();
    }

    /**
     * Stores the model and callback before the view exists so onCreateView can seed from them.
     */
    public static Fragment newInstance(DailyAlarm daily, Date nextDate, ChargeTimeListener callback) {
        EveryDayTimeFragment fragment = new EveryDayTimeFragment();
        fragment.applyValue(daily);
        fragment.setCallbacks(callback);
        return fragment;
    }

    // Calls the picker's hidden changeValueByOne(true) through reflection.
    private void nudgePicker(NumberPicker picker) {
        Method method;
        // A reflection failure is only printed and leaves the picker as it was.
        try {
            method = picker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            method.setAccessible(true);
            method.invoke(picker, true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a default daily alarm on first use, so callers never receive null.
     */
    private DailyAlarm getModel() {
        if (null == model) {
            this.model = DailyAlarm.createDaily();
        }
        return model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        view = inflater.inflate(R.layout.fgm_time_everyday, null);

        infoView = (TextView) view.findViewById(R.id.info);
        everyPicker = (NumberPicker) view.findViewById(R.id.every);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour);

        int tmpValue;
        DailyAlarm daily = getModel();
        final ChargeTimeListener callbacks = getCallbacks();

        // date
        if (null != daily && daily.getDayInterval() > 0) {
            tmpValue = daily.getDayInterval();
        } else {
            tmpValue = 1;
        }
        // With callbacks the interval runs from 1 to 99; otherwise min equals max and the picker
        // cannot move.
        if (null != callbacks) {
            everyPicker.setMinValue(1);
            everyPicker.setMaxValue(99);
        } else {
            everyPicker.setMinValue(tmpValue);
            everyPicker.setMaxValue(tmpValue);
        }
        everyPicker.setWrapSelectorWheel(null != callbacks);
        everyPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Labels for each count come from DayLabels rather than from a resource array.
                return DayLabels.getInstance(getActivity()).getEveryDaysLabel(value);
            }
        });
        // The nudge runs before the stored interval is set and before the listener is attached,
        // so it neither moves the interval nor triggers a commit.
        nudgePicker(everyPicker);
        everyPicker.setValue(tmpValue);
        if (null != callbacks) {
            everyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    commit();
                }
            });
        }

        // hour
        if (null != daily && daily.getHourOfDay() >= 0) {
            tmpValue = daily.getHourOfDay();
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
        // Hour labels are indexed by the hour itself, and pinned mode shows only the seeded hour's
        // label.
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
        // Fills the info line once for the seeded values, since no listener has fired yet.
        updateInfo();
        return view;
    }

    @Override
    protected void applyValue(Duration duration) {
        this.model = (DailyAlarm) duration;
    }
}
