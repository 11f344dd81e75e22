/*
 * Marks the menu item whose id is the guide's anchorId as a circular spotlight target. The circle
 * is drawn larger than the item, and the charge-button hint text sits to its left. getBounds
 * recomputes the box from the anchor's current window position each time it is called.
 */
package tw.obmebex.mycharge.account.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.view.SpotlightShape;
import tw.obmebex.mycharge.view.SpotlightTarget;

class ChargeButtonHighlight implements SpotlightTarget {
    private View anchor;
    final DateChargeGuideOverlay guide;
    final Paint paint;
    final int offset;

    ChargeButtonHighlight(DateChargeGuideOverlay guide, Paint paint, int offset) {
        this.guide = guide;
        this.paint = paint;
        this.offset = offset;
        // Looked up once, so the menu must already contain the view when this object is
        // constructed.
        anchor = this.guide.menu.findViewById(this.guide.anchorId);
    }

    @Override
    public Rect getBounds() {
        int loc[] = new int[2];
        anchor.getLocationInWindow(loc);
        Rect rect = new Rect(loc[0], loc[1],
                loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
        // Extends two thirds of the size on each side of the center. For example, a 48x48 item at
        // (100, 200) gives (92, 192, 156, 256).
        return new Rect(rect.centerX() - 2 * rect.width() / 3,
                rect.centerY() - 2 * rect.height() / 3,
                rect.centerX() + 2 * rect.width() / 3,
                rect.centerY() + 2 * rect.height() / 3);
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
        // Alignment and shadow are set on every draw, so the result does not depend on how the
        // passed-in paint was left.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(1, 1, 1, guide.activity.getResources().getColor(R.color.dim_foreground_material_light));
        // Right-aligned, so the text ends offset pixels left of the spotlight, with its baseline
        // at the vertical center.
        canvas.drawText(guide.activity.getString(R.string.account_guide_anchor_charge_btn),
                rect.left - offset, rect.centerY(), paint);
    }

    @Override
    public SpotlightShape getShape() {
        return SpotlightShape.CIRCLE;
    }
}
