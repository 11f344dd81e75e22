/*
 * Drives the account-switching wheel on a date page. It fills the wheel with one item per visible
 * account, shows and hides it, moves it to a given step, and reports which account sits under the
 * current item. Whether the wheel counts as running depends only on its visibility, so open and
 * close are no-ops when already in the requested state.
 */
package tw.obmebex.mycharge.account.ui;

import android.view.View;
import android.widget.BaseAdapter;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.ning.view.ListBuilder;
import tw.obmebex.mycharge.ning.view.ListBuilderFactory;

class AccountWheelController implements AccountWheelControl {
    final AccountPageFragment fragment;

    AccountWheelController(AccountPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isRunning() {
        // INVISIBLE and GONE both count as not running.
        return fragment.wheel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void open() {
        // Opening rebuilds the items from the current visible accounts and rewinds to the first
        // item before the wheel becomes visible.
        if(!isRunning()) {
            start();

            fragment.wheel.setCurrentItem(0, false);
            fragment.wheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void close() {
        if(isRunning()) {
            fragment.wheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setStep(int value) {
        fragment.wheel.setCurrentItem(value, true);
    }

    @Override
    public void start() {
        ListBuilder listBuilder = ListBuilderFactory.create();

        // With a single account, the one item carries a fixed explanatory label instead of the
        // account name. Either way, item positions match positions in the visible list, which
        // getCurrent relies on.
        if(fragment.dataModel.visible.size() == 1) {
            ChargeOwner only = fragment.dataModel.visible.get(0);
            listBuilder.addItem(ChargeOwner.getIconResId(fragment.getActivity(), only.getIconName(), 1),
                    fragment.getString(R.string.n2_fgm_account_page_list_overscrolled_only_one));
        } else {
            for(ChargeOwner option : fragment.dataModel.visible) {
                listBuilder.addItem(ChargeOwner.getIconResId(fragment.getActivity(), option.getIconName(), 1), option.getName());
            }
        }

        BaseAdapter start = listBuilder.build(fragment.getActivity());
        WheelAdapter wheelAdapter = new WheelAdapter(this, start);
        fragment.wheel.setCyclic(false);
        // The visible row count equals the account count, so three accounts show three rows and
        // the wheel has no extra space.
        fragment.wheel.setVisibleItems(fragment.dataModel.visible.size());
        fragment.wheel.setViewAdapter(wheelAdapter);
        fragment.wheel.setCurrentItem(0, false);
    }

    @Override
    public ChargeOwner getCurrent() {
        // The wheel item index is used directly as an index into the visible account list.
        int index = fragment.wheel.getCurrentItem();
        return fragment.dataModel.visible.get(index);
    }
}
