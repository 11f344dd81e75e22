package tw.obmebex.mycharge.explore;

import android.support.v7.widget.RecyclerView;

/**
 * Holder for the header row. It keeps only the owning adapter.
 */
class ExploreHeaderHolder extends RecyclerView.AdapterDataObserver {

    final TransactionAdapter adapter;

    ExploreHeaderHolder(TransactionAdapter adapter) {
        this.adapter = adapter;
    }
}
