/*
 * EventBus listener that opens MainActivity's software statement dialog when it receives event
 * value 1. It ignores every other value.
 */
package tw.obmebex.mycharge.app;

import tw.obmebex.mycharge.ning.event.EventListener;

class DrawerCallback implements EventListener {
    final MainActivity activity;

    DrawerCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onEvent(int event) {
        if (event == 1) {
            activity.showStatementDialog();
        }
    }
}
