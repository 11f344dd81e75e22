/*
 * Marks the chart button as a circular spotlight target in the page guide and draws its label to
 * the left of that button. getBounds measures the button in window coordinates each time it is
 * called, and draw places the label text against the focus rect the overlay passes in.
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

class ChartGuideTarget implements SpotlightTarget {
    final ExploreFragment fragment;
    final TextPaint paint;
    final int margin;
    private View anchorView;

    ChartGuideTarget(ExploreFragment fragment, TextPaint paint, int margin) {
        this.fragment = fragment;
        this.paint = paint;
        this.margin = margin;
        // The button is looked up once, so the fragment's rootView must already be inflated when
        // the guide is built.
        anchorView = fragment.rootView.findViewById(R.id.btn_chart);
    }

    @Override
    public Rect getBounds() {
        int[] a = new int[2];
        anchorView.getLocationInWindow(a);
        Rect bound = new Rect(a[0], a[1],
                a[0] + anchorView.getWidth(), a[1] + anchorView.getHeight());

        // Rebuilding the rect around its center keeps it the same for even sizes but trims one
        // pixel when a side is odd: left 10 and width 5 give centerX 12 and half-width 2, so the
        // rect becomes 10 to 14.
        return new Rect(bound.centerX() - bound.width() / 2, bound.centerY() - bound.height() / 2,
                bound.centerX() + bound.width() / 2, bound.centerY() + bound.height() / 2);
    }

    @Override
    public void draw(Canvas canvas, Rect focus) {
        // The same paint is shared with the search target, so alignment and shadow are set again
        // on every draw.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(1, 1, 1, fragment.getResources().getColor(R.color.dim_foreground_material_light));
        String text = fragment.getString(R.string.explore_guide_anchor_chart_btn);
        // With right alignment, the label ends margin pixels left of the spotlight, and its
        // baseline is on the focus center line.
        canvas.drawText(text, focus.left - margin, focus.centerY(), paint);
    }

    @Override
    public SpotlightShape getShape() {
        return SpotlightShape.CIRCLE;
    }
}
