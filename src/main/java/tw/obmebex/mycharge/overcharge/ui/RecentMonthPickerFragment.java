/*
 * Lets the user choose a span of recent months, 1 to 12, on a number picker and stores it in a
 * RecentMonthsPeriod. The period comes in through newInstance or is created on first use by
 * getValue. onCreateView sets up the picker from that period, and each change reaches commitValue
 * through RecentMonthChangeListener. commitValue writes the picker value to the period and passes
 * the period to the listener. Without a listener the picker is fixed to the single stored value.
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
import tw.obmebex.mycharge.charge.RecentMonthsPeriod;

public class RecentMonthPickerFragment extends BaseEditFragment {
    private View view;
    private RecentMonthsPeriod value;
    private Date date;
    private NumberPicker picker;

    final void commitValue() {
        RecordChangeListener listener = getListener();
        RecentMonthsPeriod period = getValue();
        // The picker value is the month count itself, since the range starts at 1.
        period.setMonths(picker.getValue());
        if (listener != null)
            listener.onRecordChanged(period);
    }

    public static Fragment newInstance(RecentMonthsPeriod period, Date date, RecordChangeListener listener) {
        RecentMonthPickerFragment fragment = new RecentMonthPickerFragment();
        fragment.date = date;
        fragment.onRecordChanged(period);
        fragment.setListener(listener);
        return fragment;
    }

    private void stepPickerByOne(NumberPicker picker) {
        try {
            // Calls a non-public NumberPicker method by reflection; any failure is printed and
            // ignored, leaving the picker as it was.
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

    private RecentMonthsPeriod getValue() {
        if (value == null)
            value = RecentMonthsPeriod.createDefault();
        return value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        view = inflater.inflate(R.layout.fgm_recent_picker_last_200dp, null);
        picker = (NumberPicker) view.findViewById(R.id.recent);

        RecentMonthsPeriod period = getValue();
        RecordChangeListener listener = getListener();

        String[] months = getResources().getStringArray(R.array.unit_recent_last_months);

        // Missing or non-positive counts fall back to 1, which keeps value - 1 a valid index into
        // the labels.
        int value = period != null && period.getMonths() > 0 ? period.getMonths() : 1;

        // Read-only mode pins minimum and maximum to the one value, so the wheel can't move.
        if (listener != null) {
            picker.setMinValue(1);
            picker.setMaxValue(12);
        } else {
            picker.setMinValue(value);
            picker.setMaxValue(value);
        }
        picker.setWrapSelectorWheel(listener != null);
        // Labels map from value 1 upward: with a listener the whole array is shown, which must
        // hold an entry for each value 1 to 12; otherwise only the stored value's label, e.g.
        // value 3 shows months[2].
        picker.setDisplayedValues(listener != null ? months : new String[] { months[value - 1] });

        // Runs before the stored value is set and before the change listener is attached, so this
        // step neither moves the value nor reaches commitValue.
        stepPickerByOne(picker);
        picker.setValue(value);

        if (listener != null)
            picker.setOnValueChangedListener(new RecentMonthChangeListener(this));
        return view;
    }

    @Override
    protected void onRecordChanged(Period record) {
        // The cast throws for any Period that is not a RecentMonthsPeriod; a null passes and
        // getValue later creates the default.
        value = (RecentMonthsPeriod) record;
    }
}
