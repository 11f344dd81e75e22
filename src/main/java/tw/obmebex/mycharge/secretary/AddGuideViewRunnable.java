/*
 * Adds a view to the host's spotlight overlay, centered in it, when run; it is posted so the
 * overlay already exists and is attached.
 */
package tw.obmebex.mycharge.secretary;

import android.widget.RelativeLayout;
import android.widget.TextView;

class AddGuideViewRunnable implements Runnable {

	final SecretaryFragment host;

	final TextView view;

	AddGuideViewRunnable(SecretaryFragment host, TextView view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Reads host.guideView when run, not when constructed, so it uses whichever overlay is
		// current at that moment.
		host.guideView.addView(view, lp);
	}
}
