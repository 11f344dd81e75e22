/*
 * Reacts to the expansion that ScrollToTransactionTask starts by posting a HighlightRunnable to
 * the list. The highlight scan then runs later on the main thread, after the expansion has been
 * handled.
 */
package tw.obmebex.mycharge.explore;

class ExpandListener implements com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager.OnGroupExpandListener {
    final ScrollToTransactionTask scrollTask;

    ExpandListener(ScrollToTransactionTask scrollTask) {
        this.scrollTask = scrollTask;
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        scrollTask.loader.fragment.recyclerView.post(new HighlightRunnable(ExpandListener.this));
    }
}
