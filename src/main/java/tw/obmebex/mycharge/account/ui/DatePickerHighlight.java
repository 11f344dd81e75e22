/*
 * Marks the guide's anchor view as a rectangular spotlight target the size of the anchor, and
 * draws the date-picker hint centered below it. The box is recomputed from the anchor's window
 * position on every getBounds call.
 */
package tw.obmebex.mycharge.account.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.view.SpotlightShape;
import tw.obmebex.mycharge.view.SpotlightTarget;

class DatePickerHighlight implements SpotlightTarget {
    private View anchor;
    final DateChargeGuideOverlay guide;
    final Paint paint;
    final int offset;

    DatePickerHighlight(DateChargeGuideOverlay guide, Paint paint, int offset) {
        this.guide = guide;
        this.paint = paint;
        this.offset = offset;
        anchor = this.guide.anchor;
    }

    @Override
    public Rect getBounds() {
        int loc[] = new int[2];
        anchor.getLocationInWindow(loc);
        Rect rect = new Rect(loc[0], loc[1],
                loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
        // Half the size on each side. An odd size loses a pixel: an anchor spanning 0 to 101 gives
        // 0 to 100.
        return new Rect(rect.centerX() - 1 * rect.width() / 2,
                rect.centerY() - 1 * rect.height() / 2,
                rect.centerX() + 1 * rect.width() / 2,
                rect.centerY() + 1 * rect.height() / 2);
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
        // Alignment and shadow are reset on each draw because the paint object comes from the
        // caller.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(1, 1, 1, guide.activity.getResources().getColor(R.color.dim_foreground_material_light));
        // Centered on the box, with the baseline offset pixels below its bottom edge.
        canvas.drawText(guide.activity.getString(R.string.account_guide_anchor_date_picker),
                rect.centerX(), rect.bottom + offset, paint);
    }

    @Override
    public SpotlightShape getShape() {
        return SpotlightShape.RECT;
    }
}
