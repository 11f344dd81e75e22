/*
 * Spotlight target that circles a view, using bounds recomputed from the view's window position on
 * each call. These bounds span the view's own size around its center; draw paints nothing extra,
 * and the circle shape comes from getShape.
 */
package tw.obmebex.mycharge.account;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import tw.obmebex.mycharge.view.SpotlightShape;
import tw.obmebex.mycharge.view.SpotlightTarget;

class CircleTarget implements SpotlightTarget {
    final AccountAttributeFragment owner;
    final View view;
    private View anchorView;

    CircleTarget(AccountAttributeFragment owner, View view) {
        this.owner = owner;
        this.view = view;
        this.anchorView = view;
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = location[0] + anchorView.getWidth();
        int bottom = location[1] + anchorView.getHeight();
        Rect rect = new Rect(left, top, right, bottom);
        int newLeft = rect.centerX() - rect.width() * 1 / 2;
        int newTop = rect.centerY() - rect.height() * 1 / 2;
        // The rounding in centerY can trim an odd size: top 10 with height 41 gives bottom 51,
        // centerY 30 and half-height 20, so the result is 10..50.
        int newRight = rect.centerX() + rect.width() * 1 / 2;
        int newBottom = rect.centerY() + rect.height() * 1 / 2;
        return new Rect(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
    }

    @Override
    public SpotlightShape getShape() {
        return SpotlightShape.CIRCLE;
    }
}
