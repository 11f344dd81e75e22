/*
 * Turns over-scrolling of a date page's list into account switching. Pulling past one unit opens
 * the wheel, and further pulling steps through the accounts. Releasing closes the wheel and
 * selects the account under it after the release animation ends.
 */
package tw.obmebex.mycharge.account.ui;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.view.ExDragCallback;

class OverscrollListener implements ExDragCallback {
    final AccountPageFragment fragment;

    private int unitHeight;

    OverscrollListener(AccountPageFragment fragment) {
        this.fragment = fragment;
        // getDimension returns a float and the cast truncates it, e.g. 48.7 becomes 48. Must be at
        // least 1, or onOverScroll divides by zero.
        unitHeight = (int) fragment.getResources().getDimension(R.dimen.n2_fgm_account_page_list_overscrolled_unit);
    }

    @Override
    public void reset() {
        // Closes the wheel without choosing an account.
        if(fragment.presenter.controller.isRunning()) {
            fragment.presenter.controller.close();
        }
    }

    @Override
    public void onRelease(int animationTime) {
        if(fragment.presenter.controller.isRunning()) {
            // The account is read before close() hides the wheel.
            ChargeOwner current = fragment.presenter.controller.getCurrent();
            fragment.presenter.controller.close();

            DelayedAccountSelect run = new DelayedAccountSelect(this, current);
            // Waits for the release animation plus 100 ms before reloading the list, so the list
            // does not change during the bounce-back.
            fragment.expandableList.postDelayed(run, animationTime + 100);
        }
    }

    @Override
    public void onOverScroll(int scrollState, int scrollOffset, int scrollRange) {
        // Only a scrollState of 1 is acted on here.
        if(scrollState == 1) {
            int offsetAbs = Math.abs(scrollOffset);

            if(fragment.presenter.controller.isRunning()) {
                // Pulling back to less than one wheel item's height closes the wheel again.
                if(offsetAbs < fragment.wheel.getItemHeight()) {
                    fragment.presenter.controller.close();
                } else {
                    // Each unitHeight of pull moves one item. With a unit of 48, an offset of 150
                    // gives step 3, which selects item 2.
                    int currentStep = offsetAbs / unitHeight;
                    fragment.presenter.controller.setStep(currentStep - 1);
                }
            } else {
                // The wheel opens only after the pull exceeds a full unit.
                if(offsetAbs > unitHeight) {
                    fragment.presenter.controller.open();
                }
            }
        }
    }
}
