/*
 * Turns a day picker value into a short weekday name in the default locale by setting it as
 * Calendar.DAY_OF_WEEK on a calendar, so 1 gives Sunday's short name.
 */
package tw.obmebex.mycharge.charge.editor;

import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

class DayNameFormatter implements NumberPicker.Formatter {
	final WeekTimeFragment fragment;
	
	DayNameFormatter( WeekTimeFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public String format( int value ) {
		Calendar cal = Calendar.getInstance( );
		
		cal.set( Calendar.DAY_OF_WEEK , value );
		
		return cal.getDisplayName( 
				Calendar.DAY_OF_WEEK , Calendar.SHORT , Locale.getDefault( ) );
	}
}
