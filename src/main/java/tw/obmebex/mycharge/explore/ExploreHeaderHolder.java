package tw.obmebex.mycharge.explore;

import android.support.v7.widget.cq;

/**
 * Holder for the header row. It keeps only the owning adapter.
 */
class ExploreHeaderHolder extends cq {

    final TransactionAdapter adapter;

    ExploreHeaderHolder(TransactionAdapter adapter) {
        this.adapter = adapter;
    }
}
