/*
 * Marks the search button as a circular spotlight target and draws its label to the left of it.
 * getBounds measures the button in window coordinates each time it is called, and draw places the
 * text against the focus rect it is given.
 */
package tw.obmebex.mycharge.explore;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.view.SpotlightShape;
import tw.obmebex.mycharge.view.SpotlightTarget;

class SearchGuideTarget implements SpotlightTarget {
    final ExploreFragment fragment;
    final TextPaint paint;
    final int margin;
    private View anchorView;

    SearchGuideTarget(ExploreFragment fragment, TextPaint paint, int margin) {
        this.fragment = fragment;
        this.paint = paint;
        this.margin = margin;
        // The button is found once when the target is built, so the fragment's views must already
        // exist.
        this.anchorView= fragment.rootView.findViewById(R.id.btn_search);
    }

    @Override
    public Rect getBounds() {
        int[] a = new int[2];
        anchorView.getLocationInWindow(a);
        Rect bound = new Rect(a[0], a[1],
                a[0] + anchorView.getWidth(), a[1] + anchorView.getHeight());

        // Rebuilding the rect around its center leaves even sizes unchanged but trims one pixel
        // from odd ones, as 10 plus a width of 5 becomes 10 to 14.
        return new Rect(bound.centerX() - bound.width() / 2, bound.centerY() - bound.height() / 2,
                bound.centerX() + bound.width() / 2, bound.centerY() + bound.height() / 2);
    }

    @Override
    public void draw(Canvas canvas, Rect focus) {
        // The paint is shared with the chart target, so its alignment and shadow are set again for
        // each draw.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(1, 1, 1, fragment.getResources().getColor(R.color.dim_foreground_material_light));
        String text = fragment.getString(R.string.explore_guide_anchor_search_btn);
        // The label ends margin pixels left of the spotlight, with its baseline on the focus
        // center line.
        canvas.drawText(text, focus.left - margin, focus.centerY(), paint);
    }

    @Override
    public SpotlightShape getShape() {
        return SpotlightShape.CIRCLE;
    }
}
