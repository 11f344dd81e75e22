package tw.obmebex.mycharge.charge.editor;

import tw.obmebex.mycharge.charge.DailyAlarm;
import tw.obmebex.mycharge.charge.MonthDuration;
import tw.obmebex.mycharge.charge.OneTimeAlarm;
import tw.obmebex.mycharge.charge.WeekDuration;
import tw.obmebex.mycharge.ning.c.ChoiceCallback;

/**
 * Replaces the edited schedule with a fresh default of the chosen kind.
 */
class TimeKindSelectListener implements ChoiceCallback {
	final TimeTitleClickListener clickListener;
	
	TimeKindSelectListener( TimeTitleClickListener clickListener ) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onChoice( int type , String text ) {
		// Picking the same kind again still discards the current values. An unknown index keeps
		// the schedule and re-shows its editor.
		switch ( type ) {
		case 0: { // once
			clickListener.dialog.editState.schedule = OneTimeAlarm.createOnce( );
			break;
		}
		case 1: { // day
			clickListener.dialog.editState.schedule = DailyAlarm.createDaily( );
			break;
		}
		case 2: { // week
			clickListener.dialog.editState.schedule = WeekDuration.createDefault( );
			break;
		}
		case 3: { // month
			clickListener.dialog.editState.schedule = MonthDuration.createDefault( );
			break;
		}
		}
		
		if ( clickListener.dialog.editState.schedule != null ) {
			clickListener.dialog.showEditorFor(clickListener.dialog.editState.schedule);
		}
	}
}
