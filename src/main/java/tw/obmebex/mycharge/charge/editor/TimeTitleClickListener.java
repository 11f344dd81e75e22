/*
 * Opens a chooser for the schedule kind when the dialog's time title is tapped;
 * TimeKindSelectListener receives the index of the chosen kind.
 */
package tw.obmebex.mycharge.charge.editor;

import android.support.v4.app.DialogFragment;
import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.c.ChoiceDialog;

class TimeTitleClickListener implements View.OnClickListener {
	final TimeChargeEditDialog dialog;
	
	TimeTitleClickListener( TimeChargeEditDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		// The label order once, day, week, month must match TimeKindSelectListener's indices 0 to
		// 3 and the titles set by the dialog's show*Editor methods.
		DialogFragment selTime = ChoiceDialog.newInstance( null , 
				new TimeKindSelectListener(this) , 
				new String[] { 
					dialog.getString( R.string.dlg_edit_time2charge_time_title_once ) , 
					dialog.getString( R.string.dlg_edit_time2charge_time_title_day ) , 
					dialog.getString( R.string.dlg_edit_time2charge_time_title_week ) , 
					dialog.getString( R.string.dlg_edit_time2charge_time_title_month ) } );

		// Shown with the edit dialog's own fragment manager, not its child manager.
		selTime.show( dialog.getFragmentManager( ) , null );
	}
}
