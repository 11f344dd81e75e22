/*
 * Copies a clicked CheckBox's new state into the binder's checks array at the position stored in
 * the view's tag.
 */
package tw.obmebex.mycharge.ning.c;

import android.view.View;
import android.widget.CheckBox;

class CheckClickListener implements View.OnClickListener {
    final CheckBoxBinder binder;

    CheckClickListener(CheckBoxBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        binder.checks[position] = ((CheckBox) view).isChecked();
    }
}
