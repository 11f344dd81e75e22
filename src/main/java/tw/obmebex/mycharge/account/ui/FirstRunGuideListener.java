/*
 * When the first guide reports done, shows the owner's second guide, but only if it was created
 * with show set to true.
 */
package tw.obmebex.mycharge.account.ui;

class FirstRunGuideListener implements GuideDoneListener {
    final FirstRunGuide owner;
    final boolean show;

    FirstRunGuideListener(FirstRunGuide owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onDone() {
        if (this.show) {
            owner.secondGuide.show();
        }
    }
}
