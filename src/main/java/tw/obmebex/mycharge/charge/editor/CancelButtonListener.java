/*
 * Handles the dialog's negative button: in mode 1 it reports the dialog's mission as removed to
 * the listener, then it dismisses the dialog in every mode.
 */
package tw.obmebex.mycharge.charge.editor;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
	final TimeChargeEditDialog dialog;
	
	CancelButtonListener( TimeChargeEditDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		if ( dialog.listener != null ) {
			if ( dialog.mode == 1 ) {
				dialog.listener.onEntryRemoved( dialog.getMission( ) );
			}
		}
		
		dialog.dismiss( );
	}
}
