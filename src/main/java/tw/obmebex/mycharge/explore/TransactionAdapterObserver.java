/*
 * Subclass of RecyclerView.AdapterDataObserver whose inherited callbacks all stay as the
 * framework's empty defaults.
 */
package tw.obmebex.mycharge.explore;

import android.support.v7.widget.RecyclerView;

/**
 * Data observer registered on the adapter. It keeps only the owning adapter and acts on no change.
 */
class TransactionAdapterObserver extends RecyclerView.AdapterDataObserver {

    final TransactionAdapter adapter;

    TransactionAdapterObserver(TransactionAdapter adapter) {
        this.adapter = adapter;
    }
}
