/*
 * Overlay that dims everything except the chosen targets. dispatchDraw fills the area outside each
 * target's shape with the filter color in two layers. It then lets each SpotlightTarget draw
 * itself in enlarged bounds and draws child views last. Targets, color and callback come through
 * setters. A touch removes the layout through SpotlightTouchListener, which then calls the
 * callback.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpotlightLayout extends RelativeLayout {

    /**
     * ARGB overlay color: its alpha at 80% fills the first layer, and its full value fills the
     * second.
     */
    private int filterColor;
    private List<SpotlightTarget> targets = new ArrayList<>();
    private Paint paint;
    private PorterDuffXfermode multiplyMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

    /**
     * Package-private so SpotlightTouchListener can read it when a touch dismisses the layout.
     */
    SpotlightCallback callback;

    public SpotlightLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setXfermode(multiplyMode);
        paint.setAntiAlias(true);
        // The layout itself is the touched view, so the listener removes this layout from its own
        // parent.
        setOnTouchListener(new SpotlightTouchListener(this));
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (targets != null) {
            // Pass one cuts away each target's exact shape and fills the rest at 80% of the filter
            // alpha.
            canvas.save();
            for (SpotlightTarget target : targets) {
                Rect bounds = target.getBounds();
                if (bounds == null) {
                    continue;
                }

                Path clipPath = new Path();

                switch (target.getShape()) {
                    case CIRCLE:

                        // The radius is half the larger side: 100×60 bounds give 50, centered on
                        // the bounds' center.
                        int radius = bounds.width() > bounds.height() ? bounds.width() / 2 : bounds.height() / 2;
                        clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
                        // DIFFERENCE clips add up, so every target is cut out before the single
                        // fill.
                        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                        break;
                    case RECT:
                    default:
                        // The corner radius is a tenth of the average side: 100×60 gives 160/20 =
                        // 8.
                        float radiusXY = (float) (bounds.width() + bounds.height()) / 20;
                        clipPath.addRoundRect(new RectF(bounds), radiusXY, radiusXY, Path.Direction.CW);
                        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                        break;
                }
            }
            // Alpha is scaled to 8/10 in integer math, so 200 becomes 160; the color channels stay
            // the same.
            canvas.drawColor(Color.argb(Color.alpha(filterColor) * 8 / 10, Color.red(filterColor),
                    Color.green(filterColor), Color.blue(filterColor)));
            canvas.restore();

            // Pass two clips again from the full canvas; the restore after the block undoes it.
            canvas.save();
            // Pass two cuts away enlarged shapes, so its fill stops short of each target.
            for (SpotlightTarget target : targets) {
                Rect bounds = target.getBounds();
                if (bounds == null) {
                    continue;
                }

                Path clipPath = new Path();

                switch (target.getShape()) {
                    case CIRCLE:
                        // The circle grows by 1.2, truncated: radius 50 becomes 60.
                        int radius = (int) (1.2f * ( bounds.width() > bounds.height() ? bounds.width() / 2 : bounds.height() / 2 ));
                        clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
                        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                        break;
                    case RECT:
                    default:
                        float radiusXY = (float) (bounds.width() + bounds.height()) / 20;
                        // The rectangle grows by the corner radius on each side: 100×60 at (0,0)
                        // becomes (-8,-8,108,68).
                        clipPath.addRoundRect(new RectF(bounds.left - radiusXY, bounds.top - radiusXY, bounds.right + radiusXY,
                                bounds.bottom + radiusXY), radiusXY, radiusXY, Path.Direction.CW);
                        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                        break;
                }
            }

            // This full-alpha fill lands only outside the enlarged shapes, on top of pass one, so
            // the band between the exact and enlarged shapes keeps only the lighter layer.
            canvas.drawColor(filterColor);
        }
        canvas.restore();
        // Targets draw after both fills, with no clip, in the same enlarged bounds that pass two
        // cut out.
        for (SpotlightTarget target : targets) {
            Rect parsedBounds = null;
            Rect rawBounds = target.getBounds();
            switch (target.getShape()) {
                case CIRCLE:
                    if (rawBounds != null) {
                        int radius = (int) (1.2f * ( rawBounds.width() > rawBounds.height() ? rawBounds.width() / 2 : rawBounds.height() / 2 ));

                        parsedBounds = new Rect(
                                rawBounds.centerX() - radius,
                                rawBounds.centerY() - radius,
                                rawBounds.centerX() + radius,
                                rawBounds.centerY() + radius);
                    }
                    // A circle target with null bounds still has draw called, with a null rect.
                    target.draw(canvas, parsedBounds);
                    break;
                case RECT:
                default:
                    float radiusXY = (float) (rawBounds.width() + rawBounds.height()) / 20;
                    RectF boundsF = new RectF(rawBounds.left - radiusXY, rawBounds.top - radiusXY,
                            rawBounds.right + radiusXY, rawBounds.bottom + radiusXY);
                    // The float bounds are cast back to int, truncating toward zero.
                    target.draw(canvas, new Rect((int) boundsF.left, (int) boundsF.top, (int) boundsF.right, (int) boundsF.bottom));
                    break;
            }
        }
        // Child views draw last, over the overlay and the targets.
        super.dispatchDraw(canvas);
    }

    public void setCallback(SpotlightCallback callback) {
        this.callback = callback;
    }

    public void setFilterColor(int filterColor) {
        this.filterColor = filterColor;
        paint.setColor(this.filterColor);
    }

    public void setTarget(List<SpotlightTarget> targets) {
        // The caller's list is stored as given, and dispatchDraw reads it on each draw.
        this.targets = targets;
    }

}
