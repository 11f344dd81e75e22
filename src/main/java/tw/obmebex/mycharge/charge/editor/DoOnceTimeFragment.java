/*
 * Edits a one-time alarm through year, month, day and hour pickers and shows how long remains
 * until it fires. The model comes from newInstance and applyValue, or getModel creates it lazily.
 * onCreateView seeds each picker from the model and falls back to the current date and hour. When
 * callbacks are set, every picker change runs commit, which writes the picked date and hour into
 * the model, saves it through the callbacks and refreshes the info line; year and month changes
 * first clamp the day picker to the new month's length. Without callbacks each picker is pinned to
 * its seeded value and gets no listener, so the view only displays.
 */
package tw.obmebex.mycharge.charge.editor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.charge.OneTimeAlarm;

public class DoOnceTimeFragment extends EditorFragment {
    private OneTimeAlarm model;

    private View view;
    private TextView infoView;
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker datePicker;
    private NumberPicker hourPicker;

    /**
     * Shows a countdown to the next trigger time that the callbacks return. With no callbacks next
     * is -1, so a missing listener and a nonpositive time both show the invalid text.
     */
    private void updateInfo() {
        ChargeTimeListener callbacks = getCallbacks();
        OneTimeAlarm duration = getModel();
        long next = (null != callbacks) ? callbacks.getNextTime(duration) : -1;
        if (next <= 0) {
            infoView.setText(getString(R.string.kit_invalid));
        } else {
            // The remaining time splits into whole days and leftover hours. For example, 26.5
            // hours left gives days 1 and hours 2, while 50 minutes left gives days 0 and hours 0
            // and uses the hours-only text.
            next -= System.currentTimeMillis();
            if (next > 0) {
                int days = (int) (next / DateUtils.DAY_IN_MILLIS);
                int hours = (int) ((next % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);
                if (days == 0) {
                    infoView.setText(getString(R.string.abs_time2charge_time_less_hour, "" + hours));
                } else {
                    infoView.setText(
                            getString(R.string.abs_time2charge_time_less_day, "" + days, "" + hours)
                    );
                }

            } else {
                // A trigger time at or before now is reported as past.
                infoView.setText(getString(R.string.abs_time2charge_time_past));
            }
        }
    }

    /**
     * Reads the pickers, so it can run only after onCreateView has bound them; each picker
     * listener calls it.
     */
    final void commit() {
        ChargeTimeListener callbacks = getCallbacks();
        OneTimeAlarm duration = getModel();
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so minutes, seconds and milliseconds are 0 rather than the
        // current ones. The month picker is 0-based like Calendar.MONTH, so its value passes
        // through unchanged.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue(), datePicker.getValue(), hourPicker.getValue(), 0, 0);
        duration.setDateAndHour(c.getTime(), hourPicker.getValue());
        if (null != callbacks) {
            callbacks.save(duration);
        }

        // Refreshes after the save so the countdown reflects the schedule as stored.
        updateInfo();
    }

    /**
     * Stores the model and callback before any view exists so onCreateView can seed the pickers
     * from them.
     */
    public static Fragment newInstance(OneTimeAlarm once, Date nextDate, ChargeTimeListener callback) {
        DoOnceTimeFragment fragment = new DoOnceTimeFragment();
        fragment.applyValue(once);
        fragment.setCallbacks(callback);
        return fragment;
    }

    // Calls the picker's hidden changeValueByOne(true) through reflection.
    private void nudgePicker(NumberPicker picker) {
        Method method;
        // A reflection failure is only printed, so view setup continues and the picker is left as
        // it was.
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
     * Lazily creates a default one-time alarm, so callers never get null.
     */
    private OneTimeAlarm getModel() {
        if (null == model) {
            this.model = OneTimeAlarm.createOnce();
        }
        return model;
    }

    /**
     * Each section picks a seed value, sets the range and the formatter or labels, and sets the
     * value. Only then does it attach the listener, so seeding never triggers commit.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        view = inflater.inflate(R.layout.fgm_time_doonce, null);

        infoView = (TextView) view.findViewById(R.id.info);
        yearPicker = (NumberPicker) view.findViewById(R.id.year);
        monthPicker = (NumberPicker) view.findViewById(R.id.month);
        datePicker = (NumberPicker) view.findViewById(R.id.date);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour);

        int tmpValue;
        OneTimeAlarm once = getModel();
        final ChargeTimeListener callbacks = getCallbacks();

        // year
        if (null != once && once.getYear() > 0) {
            tmpValue = once.getYear();
        } else {
            tmpValue = c.get(Calendar.YEAR);
        }
        if (null != callbacks) {
            yearPicker.setMinValue(1970);
            yearPicker.setMaxValue(2200);
        } else {
            yearPicker.setMinValue(tmpValue);
            yearPicker.setMaxValue(tmpValue);
        }
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return getString(R.string.fgm_time_duration_year, value);
            }
        });
        // The nudge runs before the seeded year is set and before the listener exists, so it
        // neither changes the stored year nor saves.
        nudgePicker(yearPicker);
        yearPicker.setValue(tmpValue);
        if (null != callbacks) {
            // A year change can change February's length. With February picked, 2024 gives 29 days
            // and 2023 gives 28, so a picked 29 is clamped to 28 before commit.
            yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    int oldMaxDay, newMaxDay;
                    // Day 1 keeps a 29th-31st of today from rolling the month over.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.MONTH, monthPicker.getValue());
                    c.set(Calendar.YEAR, oldVal);
                    oldMaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    c.set(Calendar.YEAR, newVal);
                    newMaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // The day picker's maximum moves only when the two lengths differ, and a day
                    // beyond the new maximum is lowered to it.
                    if (oldMaxDay != newMaxDay) {
                        // reset to valid day
                        int tmpDay = datePicker.getValue();
                        datePicker.setMaxValue(newMaxDay);
                        datePicker.setValue((tmpDay > newMaxDay) ? newMaxDay : tmpDay);
                    }
                    commit();
                }
            });
        }

        // month
        if (null != once && once.getMonth() >= 0) {
            tmpValue = once.getMonth();
        } else {
            tmpValue = c.get(Calendar.MONTH);
        }
        if (null != callbacks) {
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
        } else {
            monthPicker.setMinValue(tmpValue);
            monthPicker.setMaxValue(tmpValue);
        }
        monthPicker.setWrapSelectorWheel(null != callbacks);
        // Captured for the formatter so that, when pinned, the label always shows the seeded
        // month.
        final int currentMonth = tmpValue;
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                Calendar c = Calendar.getInstance();
                // Day 1 keeps a 29th-31st of today from rolling the month over.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.MONTH, (null == callbacks) ? currentMonth : value);
                // Turns the 0-based month into the locale's short month name, so 0 becomes "Jan"
                // in English.
                return c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            }
        });
        monthPicker.setValue(tmpValue);
        if (null != callbacks) {
            // Applies the same clamp as the year listener, but across months. Going from month 0
            // (31 days) to month 3 (30 days) turns a picked 31 into 30.
            monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    int oldMaxDay, newMaxDay;
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.YEAR, yearPicker.getValue());
                    c.set(Calendar.MONTH, oldVal);
                    oldMaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    c.set(Calendar.MONTH, newVal);
                    newMaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (oldMaxDay != newMaxDay) {
                        // reset to valid day
                        int tmpDay = datePicker.getValue();
                        datePicker.setMaxValue(newMaxDay);
                        datePicker.setValue((tmpDay > newMaxDay) ? newMaxDay : tmpDay);
                    }
                    commit();
                }
            });
        }

        // date
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, yearPicker.getValue());
        c.set(Calendar.MONTH, monthPicker.getValue());
        if (null != once && once.getDay() > 0) {
            tmpValue = once.getDay();
        } else {
            tmpValue = today;
        }
        if (null != callbacks) {
            datePicker.setMinValue(1);
            datePicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            datePicker.setMinValue(tmpValue);
            datePicker.setMaxValue(tmpValue);
        }

        datePicker.setWrapSelectorWheel(null != callbacks);
        final String[] allDates = getResources().getStringArray(R.array.unit_time_duration_dates);
        // Day d is labelled allDates[d - 1], and pinned mode shows only that one label.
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
        if (null != once && once.getHour() >= 0) {
            tmpValue = once.getHour();
        } else {
            // c still holds the current hour because only its date fields were changed, so an
            // unset hour defaults to now.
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
        // Fills the info line once for the seeded values, since no listener has run yet.
        updateInfo();
        return view;
    }

    @Override
    protected void applyValue(Duration duration) {
        this.model = (OneTimeAlarm) duration;
    }
}
