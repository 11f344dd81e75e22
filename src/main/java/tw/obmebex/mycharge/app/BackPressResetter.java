/*
 * Runnable that MainActivity posts with a delay. It clears the activity's exitPending flag, which
 * ends the window for a second Back press.
 */
package tw.obmebex.mycharge.app;

class BackPressResetter implements Runnable {
    final MainActivity activity;

    BackPressResetter(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
