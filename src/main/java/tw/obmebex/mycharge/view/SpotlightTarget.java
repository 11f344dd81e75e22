/*
 * A highlighted item: its bounds and shape set the cut-out, and draw paints it within the enlarged
 * bounds.
 */
package tw.obmebex.mycharge.view;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface SpotlightTarget {
    void draw(Canvas canvas, Rect rect);
    Rect getBounds();
    SpotlightShape getShape();
}
