/*
 * When run, reports the first visible position and its view, captured when scrolling went idle, to
 * the fragment's onItemSelected.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

class ScrollPositionRunnable implements Runnable {

    final RecyclerScrollListener listener;
    final int position;
    final View header;

    ScrollPositionRunnable(RecyclerScrollListener listener, int position, View header) {
        this.listener = listener;
        this.position = position;
        this.header = header;
    }

    @Override
    public void run() {
        listener.fragment.onItemSelected(position, header);
    }
}
