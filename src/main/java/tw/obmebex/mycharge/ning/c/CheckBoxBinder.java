/*
 * Binds a SimpleAdapter row's CheckBox to a shared boolean array: the bound data is the row
 * position, which picks the checked state, is stored as the view's tag, and is read back by
 * CheckClickListener on click.
 */
package tw.obmebex.mycharge.ning.c;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

class CheckBoxBinder implements SimpleAdapter.ViewBinder {
    final IconChoiceDialog choiceDialog;
    final boolean[] checks;

    CheckBoxBinder(IconChoiceDialog choiceDialog, boolean[] checks) {
        this.choiceDialog = choiceDialog;
        this.checks = checks;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof CheckBox) {
            Integer position = (Integer) data;
            ((CheckBox) view).setChecked(checks[position]);
            view.setTag(position);
            view.setOnClickListener(new CheckClickListener(this));
            return true;
        }
        return false;
    }
}
