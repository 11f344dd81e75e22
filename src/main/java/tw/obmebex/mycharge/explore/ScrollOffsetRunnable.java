/*
 * When run, reports a first visible position and its view, captured by RecyclerScrollListener
 * during scrolling, to the fragment's onItemSelected.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

class ScrollOffsetRunnable implements Runnable {

    final RecyclerScrollListener listener;
    final int position;
    final View header;

    ScrollOffsetRunnable(RecyclerScrollListener listener, int position, View header) {
        this.listener = listener;
        this.position = position;
        this.header = header;
    }

    @Override
    public void run() {
        listener.fragment.onItemSelected(position, header);
    }
}
