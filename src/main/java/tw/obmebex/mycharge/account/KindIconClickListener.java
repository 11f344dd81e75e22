/*
 * Click handler for the editor's icon view. It keeps the editor and the view so that the
 * picked-icon callback, built from this listener, can reach both.
 */
package tw.obmebex.mycharge.account;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * Opens the icon picker; IconPickedListener writes the chosen tag into the editor's category and
 * icon.
 */
class KindIconClickListener implements View.OnClickListener {
    final CategoryEditorFragment owner;
    final ImageView iconView;

    KindIconClickListener(CategoryEditorFragment owner, ImageView iconView) {
        this.owner = owner;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        // Shown through the editor's fragment manager with no tag, centred with a (0, 0) offset.
        IconPickerFragment.newInstance(
                Gravity.CENTER, new Point(0, 0), new IconPickedListener(this))
                .show(owner.getFragmentManager(), null);
    }
}
