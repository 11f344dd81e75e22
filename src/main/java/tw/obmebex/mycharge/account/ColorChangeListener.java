/*
 * Tints the icon view's background to each color the editor's picker reports, giving a live
 * preview; the category itself is not changed here.
 */
package tw.obmebex.mycharge.account;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import tw.obmebex.mycharge.ning.view.ColorPickListener;

class ColorChangeListener implements ColorPickListener {
    final CategoryEditorFragment owner;
    final ImageView iconView;

    ColorChangeListener(CategoryEditorFragment owner, ImageView iconView) {
        this.owner = owner;
        this.iconView = iconView;
    }

    @Override
    public void onColorPicked(int color) {
        // This cast requires the icon background to be a GradientDrawable.
        GradientDrawable gd = (GradientDrawable) iconView.getBackground();
        gd.setColor(color);
    }
}
