package tw.obmebex.mycharge.account;

/**
 * Deferred call that shows the category guide steps on the given page.
 */
class RefreshRunnable implements Runnable {

    final AccountAttributeFragment page;

    RefreshRunnable(AccountAttributeFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showCategoryGuideSteps();
    }
}
