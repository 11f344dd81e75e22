/*
 * Dialog for adding or editing a time-to-charge mission. It works on the mission it is given,
 * creating a default one lazily when that is null. The schedule under edit is kept in editState,
 * and an editor fragment for the schedule's kind is swapped into the time area as a child. The
 * charge fields are loaded into formHelper and later reset or saved by it. The package's button
 * listeners read the dialog's package-visible fields and report results back through listener.
 */
package tw.obmebex.mycharge.charge.editor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.DailyAlarm;
import tw.obmebex.mycharge.charge.Duration;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.MonthDuration;
import tw.obmebex.mycharge.charge.OneTimeAlarm;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.WeekDuration;

public class TimeChargeEditDialog extends DialogFragment {
	private View rootView;
	private View timeLayout;
	private TextView timeTitleView;
	// charge
	View kindTitleView;
	/**
	 * These views are set in onCreateView and read by the package's click listeners and
	 * formHelper; they stay null until the view has been created.
	 */
	TextView kindView;
	View receiverTitleView;
	TextView receiverView;
	TextView totalView;
	TextView commentView;
	TextView chargeTitleView;
	TextView nameEdit;
	TextView ownerButton;
	
	/**
	 * Null until newInstance supplies a mission or getMission creates a default one.
	 */
	private TimeToChargeMission mission;
	/**
	 * May be null; CancelButtonListener checks for that before it reports a removal.
	 */
	EditListener listener;
	/**
	 * 0 for a new mission and 1 for an existing one; the value selects whether the negative button
	 * cancels or removes.
	 */
	int mode = 0;
	/**
	 * Holds the schedule being edited; TimeKindSelectListener replaces it when the user picks
	 * another kind.
	 */
	EditState editState = new EditState(this);
	
	/**
	 * Loads the charge fields through setEntry, and later resets or saves them for the
	 * charge-title and OK buttons.
	 */
	EditFormHelper formHelper = new EditFormHelper(this);
	
	/**
	 * Every child time editor created by the show*Editor methods is given this same instance.
	 */
	private ChargeTimeListener callbacks = new EditorCallbacks(this);

	final TimeToChargeMission getMission() {
		// Creates a default mission lazily, so callers never get null from this method.
		if ( mission == null ) {
			mission = TimeToChargeMission.create( );
		}
		
		return mission;
	}
	
	public static DialogFragment newInstance( 
			TimeToChargeMission mission , 
			EditListener listener , int type ) {
		TimeChargeEditDialog editor = new TimeChargeEditDialog( );
		
		editor.mission = mission;
		editor.listener = listener;
		
		// Any type other than 0 or 1 leaves mode at 0, so the dialog treats the mission as new.
		switch ( type ) {
		case 0:
		case 1:
			editor.mode = type;
			break;
		}
		
		return editor;
	}

	/**
	 * Each show*Editor method replaces whatever child fragment sits in timeLayout with the editor
	 * for one kind, passing no date and the shared callbacks. It then sets the time title to the
	 * same string the kind chooser offers.
	 */
	private void showOnceEditor( OneTimeAlarm time ) {
		getChildFragmentManager( ).beginTransaction( ).
    	replace( timeLayout.getId( ) , 
    			DoOnceTimeFragment.newInstance( time , 
    					null , callbacks ) ).commit( );
    	this.timeTitleView.setText( getString( 
    			R.string.dlg_edit_time2charge_time_title_once ) );
	}
	
	private void showDayEditor( DailyAlarm time ) {
		getChildFragmentManager( ).beginTransaction( ).
    	replace( timeLayout.getId( ) , 
    			EveryDayTimeFragment.newInstance( time , 
    					null , callbacks ) ).commit( );
    	this.timeTitleView.setText( getString( 
    			R.string.dlg_edit_time2charge_time_title_day ) );
	}
	
	private void showMonthEditor( MonthDuration time ) {
		getChildFragmentManager( ).beginTransaction( ).
    	replace( timeLayout.getId( ) , 
    			EveryMonthTimeFragment.newInstance( time , 
    					null , callbacks ) ).commit( );
    	this.timeTitleView.setText( getString( 
    			R.string.dlg_edit_time2charge_time_title_month ) );
	}
	
	private void showWeekEditor( WeekDuration time ) {
		getChildFragmentManager( ).beginTransaction( ).
    	replace( timeLayout.getId( ) , 
    			WeekTimeFragment.newInstance( time , 
    					null , callbacks ) ).commit( );
    	this.timeTitleView.setText( getString( 
    			R.string.dlg_edit_time2charge_time_title_week ) );
	}
	
	void showEditorFor( Duration time ) {
		// Only the first matching type is shown. A Duration of none of the four kinds leaves the
		// current child editor and title as they are.
		if ( time instanceof OneTimeAlarm ) {
			showOnceEditor( (OneTimeAlarm) time );
		}
		else if ( time instanceof DailyAlarm ) {
			showDayEditor( (DailyAlarm) time );
		}
		else if ( time instanceof WeekDuration ) {
			showWeekEditor( (WeekDuration) time );
		}
		else if ( time instanceof MonthDuration ) {
			showMonthEditor( (MonthDuration) time );
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater , 
			ViewGroup container , Bundle savedInstanceState) {
		// Inflated without a parent; every view below is looked up from this root.
		rootView = LayoutInflater.from( getActivity( ) ).inflate( 
				R.layout.n2_dlg_edit_ms_time2charge , null );
		timeLayout = rootView.findViewById( R.id.time_layout );
		
		// ui initialize
		{
			TextView btnCancel = 
					(TextView)rootView.findViewById( R.id.btn_negative );

			// Mode 0 shows cancel. Mode 1 shows remove, which CancelButtonListener routes to
			// onEntryRemoved.
			btnCancel.setText( mode == 0 ? 
					R.string.kit_cancel : R.string.kit_remove );
			btnCancel.setOnClickListener( new CancelButtonListener(this) );
			
			TextInputLayout textName = 
					(TextInputLayout)rootView.findViewById( R.id.name );
			
			nameEdit = textName.getEditText( );
			// getMission first runs here, so the mission field is non-null for the later blocks,
			// including the charge block, which reads the field directly.
			nameEdit.setText( getMission( ).getTitle( ) );

			rootView.findViewById( R.id.ok_direct_charge ).setOnClickListener( 
					new DirectChargeClickListener(this) );
			rootView.findViewById( R.id.ok_reminder_user ).setOnClickListener( 
					new ReminderClickListener(this) );
		}
		// kind initialize
		{	
			timeTitleView = (TextView)rootView.findViewById( R.id.time_title );
			timeTitleView.setOnClickListener( new TimeTitleClickListener(this) );
			
			chargeTitleView = (TextView)rootView.findViewById( R.id.charge_title );
			
			kindTitleView = rootView.findViewById( R.id.title_kind );
			kindView = (TextView)rootView.findViewById( R.id.spin_kind );
			
			receiverTitleView = rootView.findViewById( R.id.title_receiver );
			receiverView = (TextView)rootView.findViewById( R.id.spin_receiver );
			totalView = (TextView)rootView.findViewById( R.id.edit_total );
			commentView = (TextView)rootView.findViewById( R.id.edit_comment );
			
			chargeTitleView.setOnClickListener( new ChargeTitleClickListener(this) );
			kindView.setOnClickListener( new KindClickListener(this) );
			receiverView.setOnClickListener( new ReceiverClickListener(this) );
			// The view is cast to Button, so spin_owner in the layout must be a Button.
			ownerButton = (Button)rootView.findViewById( R.id.spin_owner );
			ownerButton.setOnClickListener( new OwnerClickListener(this) );
		}
		// time initialize
		{
			TimeToChargeMission mission = getMission( );
			Duration time = mission.getSchedule( );
			// A mission without a schedule starts from the default monthly schedule.
			time = time == null ? MonthDuration.createDefault( ) : time;

			try {
				// The editor works on a copy in editState.schedule, not on the mission's own schedule
				// object. If copying fails, the mission's schedule is replaced by a default
				// monthly one.
				editState.schedule = time.copy();
			} catch (CloneNotSupportedException e) {
				editState.schedule = MonthDuration.createDefault( );
			}
			
			// Shows the editor that matches the kind of the copied schedule.
			showEditorFor( editState.schedule );
		}
		// charge initialize
		{
			// This reads the mission field, not the local variable of the time block above, which
			// is out of scope here.
			formHelper.setEntry( mission.getCharge( ) );
		}

		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Mission mission = getMission( );
		
		// A non-zero id gives the dialog the edit title; otherwise it gets the new-mission title.
		dialog.setTitle( ( mission != null && mission.getId( ) != 0 ) ? 
				R.string.kit_edit : R.string.abs_dlg_edit_mission_title_new );
		// Back presses and touches outside dismiss the dialog without going through
		// CancelButtonListener, so no removal is reported then.
		dialog.setCancelable( true );
		dialog.setCanceledOnTouchOutside( true );
		
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
