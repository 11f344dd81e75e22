/*
 * Resets the edit dialog's charge form through its shared form helper when the charge title is
 * tapped.
 */
package tw.obmebex.mycharge.charge.editor;

import android.view.View;

class ChargeTitleClickListener implements View.OnClickListener {
	final TimeChargeEditDialog dialog;
	
	ChargeTitleClickListener( TimeChargeEditDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		dialog.formHelper.reset( );
	}
}
