/*
 * Holds the selected page type shared by the fragment, page listener and editor callbacks: 0 none,
 * 1 overcharge, 2 time-to-charge.
 */
package tw.obmebex.mycharge.secretary;

class SecretaryPageState {
	int selectedPage;

	final SecretaryFragment host;

	SecretaryPageState(SecretaryFragment host) {
		this.host = host;
		selectedPage = 0;
	}
}
