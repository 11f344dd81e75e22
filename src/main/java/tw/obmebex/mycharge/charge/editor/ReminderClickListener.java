/*
 * Saves the edit form with false when the reminder OK button is tapped; the direct-charge button
 * passes true instead.
 */
package tw.obmebex.mycharge.charge.editor;

import android.view.View;

class ReminderClickListener implements View.OnClickListener {
	final TimeChargeEditDialog dialog;
	
	ReminderClickListener( TimeChargeEditDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		dialog.formHelper.save( false );
	}
}
