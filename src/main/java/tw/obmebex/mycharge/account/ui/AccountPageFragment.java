/*
 * One page of the date pager: it shows a day's charges for a selected account in an expandable
 * list, with a wheel for switching accounts. onCreateView wires up the list, its empty view, the
 * wheel and their listeners. It then builds the selection model and the refresher, which reach all
 * of these through this fragment's fields. onResume asks the refresher to load. The page's day is
 * derived from the pager position stored in its arguments.
 */
package tw.obmebex.mycharge.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.view.LivingExListView;

public class AccountPageFragment extends Fragment {
    LivingExListView expandableList;
    kankan.wheel.widget.WheelView wheel;
    AccountPageAdapter listAdapter;
    AccountSelector dataModel;
    AccountRefresher presenter;

    /**
     * The position goes into the arguments under "pp", so it survives fragment re-creation and can
     * be read back by getDate and the empty-view click.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new AccountPageFragment();
        Bundle args = new Bundle();
        args.putInt("pp", position);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the stored position to a day through the pager's shared base date, so the result
     * depends on the date the pager was last bound with.
     */
    final Date getDate() {
        int position = getArguments().getInt("pp");
        return DatePagerAdapter.dateAt(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.n2_fgm_account_page, null);

        View empty = view.findViewById(R.id.empty);
        empty.setOnClickListener(new EmptyClickListener(this));

        expandableList = (LivingExListView) view.findViewById(R.id.list);
        // The list shows this view whenever its adapter is empty, and tapping it starts a new
        // charge for this page's day.
        expandableList.setEmptyView(empty);
        expandableList.setOnChildClickListener(new ChildClickListener(this));
        AccountSelectionListener selectionListener = new AccountSelectionListener(this);
        wheel = (kankan.wheel.widget.WheelView) view.findViewById(R.id.wheel);
        wheel.setInterpolator(new AccelerateDecelerateInterpolator());
        wheel.addChangingListener(new WheelScrollListener(this));
        AccountWheelController controller = new AccountWheelController(this);
        // The model and the refresher are created last because their constructors take this
        // fragment, whose list and wheel fields are already set by this point.
        dataModel = new AccountSelector(this);
        presenter = new AccountRefresher(this, selectionListener, controller);
        expandableList.setOverScrolledListener(new OverscrollListener(this));
        return view;
    }

    /**
     * Returns null until the selection listener has selected an account for this page.
     */
    public ChargeOwner getSelectedAccount() {
        return dataModel.current;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, so the page picks up data changed while another screen was
        // in front.
        presenter.load();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
