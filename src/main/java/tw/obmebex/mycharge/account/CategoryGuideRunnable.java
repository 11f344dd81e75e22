/*
 * Wraps the page's showCategoryGuideSteps call in a Runnable, so that call can be passed wherever
 * a Runnable is expected.
 */
package tw.obmebex.mycharge.account;

/**
 * Deferred call that shows the category guide steps on the given page.
 */
class CategoryGuideRunnable implements Runnable {

    final AccountAttributeFragment page;

    CategoryGuideRunnable(AccountAttributeFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showCategoryGuideSteps();
    }
}
