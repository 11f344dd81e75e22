/*
 * Defers the host's guide display to a posted message, so it runs after the pager's layout.
 */
package tw.obmebex.mycharge.secretary;

class ShowGuideRunnable implements Runnable {

	final SecretaryFragment host;


	ShowGuideRunnable(SecretaryFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.showGuide();
	}
}
