/*
 * Shows one NumberPicker for a recent-days period and pushes each change straight back to a
 * listener. newInstance stores the period, date and listener before any view exists. onCreateView
 * reads them to choose the wheel's range and whether it is editable. RecentDayChangeListener then
 * calls commitValue on every step, which changes the held period and forwards it. getValue fills
 * in a default lazily, so code past it never sees a null period.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Period;
import tw.obmebex.mycharge.charge.RecentDaysPeriod;

/**
 * Edits the day count of a RecentDaysPeriod with a NumberPicker. The wheel is editable only when a
 * listener is set.
 */
public class RecentDayPickerFragment extends BaseEditFragment {
    private View view;
    /**
     * Held period. It may be null until getValue replaces it with the default. commitValue changes
     * this same object and does not build a new one.
     */
    private RecentDaysPeriod value;
    private Date date;
    /**
     * Set only in onCreateView, so commitValue must not run before the view has been created.
     */
    private NumberPicker picker;

    /**
     * Writes the picker value into the held period object and hands that same object to the
     * listener.
     */
    final void commitValue() {
        RecordChangeListener listener = getListener();
        RecentDaysPeriod period = getValue();
        // Changes the held period in place, so the listener receives the very instance the
        // fragment keeps.
        period.setDays(picker.getValue());
        if (listener != null)
            listener.onRecordChanged(period);
    }

    public static Fragment newInstance(RecentDaysPeriod period, Date date, RecordChangeListener listener) {
        RecentDayPickerFragment fragment = new RecentDayPickerFragment();
        fragment.date = date;
        // Stores the period through onRecordChanged. A null period is replaced by the default on
        // the first getValue.
        fragment.onRecordChanged(period);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Calls the picker's non-public changeValueByOne(true) by reflection. Any failure is printed
     * and otherwise ignored.
     */
    private void stepPickerByOne(NumberPicker picker) {
        try {
            Method changeValueByOne = picker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            changeValueByOne.setAccessible(true);
            changeValueByOne.invoke(picker, true);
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

    private RecentDaysPeriod getValue() {
        // A fragment built with a null period still gives onCreateView and commitValue a real
        // object, and every later call gets that same instance.
        if (value == null)
            value = RecentDaysPeriod.createDefault();
        return value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        view = inflater.inflate(R.layout.fgm_recent_picker_last_200dp, null);
        picker = (NumberPicker) view.findViewById(R.id.recent);

        RecentDaysPeriod days = getValue();
        RecordChangeListener listener = getListener();

        // A count of zero or less falls back to 1, the lowest selectable value.
        int value = days != null && days.getDays() > 0 ? days.getDays() : 1;

        // With no listener, min and max are pinned to the current value so the wheel cannot move.
        if (listener != null) {
            // Editable range is 1 to 99. With wrapping on, stepping up from 99 comes back to 1.
            picker.setMinValue(1);
            picker.setMaxValue(99);
        } else {
            picker.setMinValue(value);
            picker.setMaxValue(value);
        }
        picker.setWrapSelectorWheel(listener != null);
        picker.setFormatter(new PickerValueFormatter(this));

        // Runs before the stored value is set and before the change listener is attached, so this
        // step neither moves the value nor reaches commitValue.
        stepPickerByOne(picker);
        // Called after the range is set, because the picker adjusts any value that lies outside
        // min..max.
        picker.setValue(value);

        if (listener != null)
            picker.setOnValueChangedListener(new RecentDayChangeListener(this));

        return view;
    }

    @Override
    protected void onRecordChanged(Period record) {
        // Unchecked cast: any Period that is not a RecentDaysPeriod throws ClassCastException. A
        // null is stored and later replaced by the default.
        value = (RecentDaysPeriod) record;
    }
}
