/*
 * Editor for a weekly schedule built from three number pickers: repeat every 1 to 9 weeks, day of
 * week 1 to 7, and hour 0 to 23. With callbacks, each picker is a full wheel whose listener calls
 * onTimeChanged. That method writes the three values into the WeekDuration, saves it through the
 * callbacks and refreshes the info line. Without callbacks, each picker is pinned to the stored
 * value and shows it read-only. The schedule arrives through newInstance and applyValue before the
 * view is created.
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
import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.charge.WeekDuration;

public class WeekTimeFragment extends EditorFragment {
	private View rootView;
	/**
	 * Set by applyValue; ensureTime fills in a default when it is still null.
	 */
	private WeekDuration time;
	private TextView infoText;
	private NumberPicker everyPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;

	private void updateInfo() {
		// Writes the current picker values again so the description matches what is shown,
		// including on the first call from onCreateView.
		WeekDuration timeValid = ensureTime();

		timeValid.set( everyPicker.getValue( ) , 
				dayPicker.getValue( ) , hourPicker.getValue( ) );

		ChargeTimeListener callbacks = getCallbacks( );
		// The value stays -1 when there are no callbacks, so a read-only editor always shows the
		// invalid text.
		long nextTime = -1l;

		if ( callbacks != null ) {
			nextTime = callbacks.getNextTime( timeValid );
		}

		// A non-positive value means there is no next run, and a next run at or before the current
		// time is shown as invalid too.
		if ( nextTime <= 0 ) {
			infoText.setText( getString( R.string.kit_invalid ) );
		}
		else if ( nextTime - System.currentTimeMillis( ) > 0 ) {
			infoText.setText( getString( R.string.abs_time2charge_time_next , 
					callbacks.describe( timeValid ) ) );
		}
		else {
			infoText.setText( getString( R.string.kit_invalid ) );
		}
	}

	/**
	 * Entry point for all three picker listeners; every change saves the full schedule, not just
	 * the field that changed.
	 */
	final void onTimeChanged() {
		ChargeTimeListener callbacks = getCallbacks( );
		WeekDuration timeValid = ensureTime( );

		timeValid.set( everyPicker.getValue( ) , 
				dayPicker.getValue( ) , hourPicker.getValue( ) );

		if ( callbacks != null ) {
			callbacks.save( timeValid );
		}

		updateInfo( );
	}

	/**
	 * Stores the schedule and callbacks on the fragment before it is attached; onCreateView reads
	 * both.
	 */
	public static Fragment newInstance( WeekDuration time , Date date , ChargeTimeListener callback ) {
		EditorFragment editor = new WeekTimeFragment( );
		editor.applyValue( time );
		editor.setCallbacks( callback );

		return editor;
	}

	// steps the picker once through its private API so the wheel redraws its labels
	private void bumpPicker( NumberPicker picker ) {
		try {
			// Any failure of the lookup or the call is only printed, which leaves the picker
			// usable without the redraw.
			Method m = picker.getClass( ).getDeclaredMethod( "changeValueByOne" , boolean.class );

			m.setAccessible( true );
			m.invoke( picker , true );
		} catch ( NoSuchMethodException e1 ) {
			e1.printStackTrace( );
		} catch ( IllegalArgumentException e2 ) {
			e2.printStackTrace( );
		} catch ( IllegalAccessException e3 ) {
			e3.printStackTrace( );
		} catch ( InvocationTargetException e4 ) {
			e4.printStackTrace( );
		}
	}

	private WeekDuration ensureTime() {
		if ( time == null ) {
			time = WeekDuration.createDefault( );
		}
		return time;
	}

	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		Calendar cal = Calendar.getInstance( );

		rootView = inflater.inflate( R.layout.fgm_time_everyweek , null );
		infoText = (TextView)rootView.findViewById( R.id.info );
		everyPicker = (NumberPicker)rootView.findViewById( R.id.every );
		dayPicker = (NumberPicker)rootView.findViewById( R.id.day );
		hourPicker = (NumberPicker)rootView.findViewById( R.id.hour );

		WeekDuration timeValid = ensureTime( );
		ChargeTimeListener callbacks = getCallbacks( );

		// initial configure of every picker
		{
			// A missing or non-positive period falls back to 1 week.
			int valueEvery = timeValid != null && timeValid.getPeriod( ) > 0 ? 
					timeValid.getPeriod( ) : 1;

					// With callbacks the wheel spans 1 to 9; without them, the minimum and maximum
					// both equal the stored value, so the picker cannot move.
					if ( callbacks != null ) {
						everyPicker.setMinValue( 1 );
						everyPicker.setMaxValue( 9 );
					}
					else {
						everyPicker.setMinValue( valueEvery );
						everyPicker.setMaxValue( valueEvery );
					}

					everyPicker.setWrapSelectorWheel( callbacks != null );

					String[] arrayEvery = getResources( ).getStringArray( 
							R.array.unit_time_duration_every_weeks );
					// Read-only mode shows a single label, the array entry at valueEvery - 1, so
					// period 2 uses index 1. Editable mode needs at least nine entries to cover 1
					// to 9.
					arrayEvery = callbacks == null ? 
							new String[] { arrayEvery[valueEvery - 1] } : arrayEvery;

							everyPicker.setDisplayedValues( arrayEvery );
					everyPicker.setValue( valueEvery );

					if ( callbacks != null ) {
						// Attached after setValue, so setting the initial value does not trigger a
						// save.
						everyPicker.setOnValueChangedListener( new WeekEveryPickerListener(WeekTimeFragment.this) );
					}
		}

		// initial configure of day picker
		{
			// A day below 1 falls back to today's Calendar day of week, which runs from 1 for
			// Sunday to 7 for Saturday.
			int valueDay = timeValid != null && timeValid.getDay( ) >= 1 ? 
					timeValid.getDay( ) : cal.get( Calendar.DAY_OF_WEEK );

					if ( callbacks != null ) {
						dayPicker.setMinValue( 1 );
						dayPicker.setMaxValue( 7 );
					}
					else {
						dayPicker.setMinValue( valueDay );
						dayPicker.setMaxValue( valueDay );
					}

					dayPicker.setWrapSelectorWheel( callbacks != null );
					// This picker gets its weekday labels from the formatter rather than from
					// displayed values.
					dayPicker.setFormatter( new DayNameFormatter(WeekTimeFragment.this) );
					// Runs before the stored day is set and before the listener is attached, so the
					// bump neither moves the day nor calls onTimeChanged.
					bumpPicker( dayPicker );
					dayPicker.setValue( valueDay );

					if ( callbacks != null ) {
						dayPicker.setOnValueChangedListener( new DayPickerListener(WeekTimeFragment.this) );
					}
		}

		// initial configure of hour picker 
		{
			// A negative hour falls back to the current hour of the day.
			int valueHour = timeValid != null && timeValid.getHour( ) >= 0 ? 
					timeValid.getHour( ) : cal.get( Calendar.HOUR_OF_DAY );

					if ( callbacks != null ) {
						hourPicker.setMinValue( 0 );
						hourPicker.setMaxValue( 23 );
					}
					else {
						hourPicker.setMinValue( valueHour );
						hourPicker.setMaxValue( valueHour );
					}

					hourPicker.setWrapSelectorWheel( callbacks != null );

					String[] arrayHour = getResources( ).getStringArray( 
							R.array.unit_time_duration_hours );
					// Hours start at 0, so the value indexes the label array directly; editable
					// mode needs 24 labels to cover 0 to 23.
					arrayHour = callbacks == null ? 
							new String[] { arrayHour[valueHour] } : arrayHour;

							hourPicker.setDisplayedValues( arrayHour );
					hourPicker.setValue( valueHour );

					if ( callbacks != null ) {
						hourPicker.setOnValueChangedListener( new HourPickerListener(WeekTimeFragment.this) );
					}
		}

		// Fills in the info line once all the pickers hold their initial values.
		updateInfo( );

		return rootView;
	}

	@Override
	protected void applyValue( Duration time ) {
		// This is a cast, so any Duration that is not a WeekDuration throws ClassCastException
		// here.
		this.time = (WeekDuration) time;
	}
}
