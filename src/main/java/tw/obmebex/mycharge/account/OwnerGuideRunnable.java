/*
 * Runnable that holds the account attribute page; each run shows that page's owner guide steps.
 */
package tw.obmebex.mycharge.account;

/**
 * Lets showOwnerGuideSteps be handed to any code that takes a Runnable.
 */
class OwnerGuideRunnable implements Runnable {
    final AccountAttributeFragment owner;

    OwnerGuideRunnable(AccountAttributeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showOwnerGuideSteps();
    }
}
