/*
 * Spotlight target with the same geometry as RectTarget: a rectangle of the view's full height and
 * the middle two thirds of its width, read fresh from the window position on each call. draw adds
 * nothing.
 */
package tw.obmebex.mycharge.account;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import tw.obmebex.mycharge.view.SpotlightShape;
import tw.obmebex.mycharge.view.SpotlightTarget;

class WideRectTarget implements SpotlightTarget {
    final AccountAttributeFragment owner;
    final View view;
    private View anchorView;

    WideRectTarget(AccountAttributeFragment owner, View view) {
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
        // For example, left 30 and width 120 give right 150, centerX 90 and a third of 40, so the
        // result is 50..130.
        int newLeft = rect.centerX() - rect.width() * 1 / 3;
        int newTop = rect.centerY() - rect.height() * 1 / 2;
        int newRight = rect.centerX() + rect.width() * 1 / 3;
        int newBottom = rect.centerY() + rect.height() * 1 / 2;
        return new Rect(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
    }

    @Override
    public SpotlightShape getShape() {
        return SpotlightShape.RECT;
    }
}
