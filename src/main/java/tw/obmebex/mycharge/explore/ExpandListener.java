package tw.obmebex.mycharge.explore;

class ExpandListener implements com.h6ah4i.android.widget.advrecyclerview.expandable.h {
    final ScrollToTransactionTask scrollTask;

    ExpandListener(ScrollToTransactionTask scrollTask) {
        this.scrollTask = scrollTask;
    }

    /**
     * Posted so the scan in HighlightRunnable sees the child views laid out after the expansion.
     */
    @Override
    public void a(int groupPosition, boolean fromUser) {
        scrollTask.loader.fragment.recyclerView.post(new HighlightRunnable(ExpandListener.this));
    }
}
