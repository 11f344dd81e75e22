/*
 * Calls the fragment's showGuide when run, so the call can be posted to run later.
 */
package tw.obmebex.mycharge.explore;

class RefreshRunnable implements Runnable {

    final ExploreFragment fragment;

    RefreshRunnable(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showGuide();
    }
}
