/*
 * Runnable that closes every open drawer of the activity, reached through the given
 * DrawerItemListener. It is posted, so the drawers close after the current event.
 */
package tw.obmebex.mycharge.app;

class DrawerCloseTask implements Runnable {
    final DrawerItemListener listener;

    DrawerCloseTask(DrawerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.drawer.closeDrawers();
    }
}
