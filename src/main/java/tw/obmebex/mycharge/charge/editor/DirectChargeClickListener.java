/*
 * Saves the edit form with true when the direct-charge OK button is tapped; the reminder button
 * passes false instead.
 */
package tw.obmebex.mycharge.charge.editor;

import android.view.View;

class DirectChargeClickListener implements View.OnClickListener {
	final TimeChargeEditDialog dialog;
	
	DirectChargeClickListener( TimeChargeEditDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		dialog.formHelper.save( true );
	}
}
