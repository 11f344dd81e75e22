/*
 * Describes the add button as a circular spotlight target for the guide overlay, reporting its
 * on-window rectangle and drawing nothing itself.
 */
package tw.obmebex.mycharge.secretary;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import tw.obmebex.mycharge.view.SpotlightShape;
import tw.obmebex.mycharge.view.SpotlightTarget;

class GuideTarget implements SpotlightTarget {

	final SecretaryFragment host;


	final View target;

	GuideTarget(SecretaryFragment host, View target) {
		this.host = host;
		this.target = target;
		this.targetView = target;
	}

	private View targetView;

	@Override
	public Rect getBounds() {
		// Window coordinates fit the overlay, which is attached to the activity's decor view and
		// so spans the window.
		int[] pos = new int[2];
		targetView.getLocationInWindow(pos);
		Rect bounds = new Rect(pos[0], pos[1], pos[0] + targetView.getWidth(), pos[1]
				+ targetView.getHeight());
		// Rebuilds the rect around its center with the same size. Integer halving can trim one
		// pixel: left 0 and width 101 give center 50, left 0 and right 100.
		int left = bounds.centerX() - 1 * bounds.width() / 2;
		int top = bounds.centerY() - 1 * bounds.height() / 2;
		int right = bounds.centerX() + 1 * bounds.width() / 2;
		int bottom = bounds.centerY() + 1 * bounds.height() / 2;
		bounds = new Rect(left, top, right, bottom);
		return bounds;
	}

	@Override
	public void draw(Canvas c, Rect bounds) {
		// nothing...
	}

	@Override
	public SpotlightShape getShape() {
		return SpotlightShape.CIRCLE;
	}
}
