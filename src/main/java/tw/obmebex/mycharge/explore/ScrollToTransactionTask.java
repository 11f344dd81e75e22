/*
 * Posted by TransactionLoader after it scrolls to a date row. When a group position was found, it
 * installs an ExpandListener and then expands that group, which starts the highlight chain. A
 * negative position does nothing.
 */
package tw.obmebex.mycharge.explore;

class ScrollToTransactionTask implements Runnable {
    final int groupPosition;
    final int transactionId;
    final TransactionLoader loader;

    ScrollToTransactionTask(TransactionLoader loader, int groupPosition, int transactionId) {
        this.loader = loader;
        this.groupPosition = groupPosition;
        this.transactionId = transactionId;
    }

    @Override
    public void run() {
        if (groupPosition >= 0) {
            loader.fragment.expandableManager.setOnGroupExpandListener(new ExpandListener(ScrollToTransactionTask.this));
            loader.fragment.expandableManager.expandGroup(groupPosition);
        }
    }
}
