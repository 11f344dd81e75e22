/*
 * Shows one selected day's account balances: a view pager of account pages, a day-total line, a
 * tappable date label, a toolbar with guide and hide-ad items, and a floating menu. onCreate
 * builds the date model; onCreateView inflates the layout and wires the toolbar, views, floating
 * menu and first-run guide, in that order. BalanceUpdater is the hub: it receives the date and
 * pushes results to the date text, the total title and the pager callbacks. Each onResume pushes
 * the current date through it and starts listening to the repository; each onStop dismisses the
 * guide and stops listening.
 */
package tw.obmebex.mycharge.account.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.cache.ChangeListener;

public class AccountFragment extends Fragment {

    private View rootView;
    private Toolbar toolbar;

    /**
     * Created in onCreate, before onCreateView and onResume read it, so refreshSummary and the
     * menu handler can assume it is non-null.
     */
    SelectedDate dateModel;
    ViewPager pager;
    TextView dayTotalView;
    TextView dateView;
    /**
     * Built in setupViews; the date and title updaters exist only inside it, so every date change
     * has to go through this object to reach the screen.
     */
    BalanceUpdater summaryPresenter;
    private DataSetObserver dataObserver = new AccountObserver(this);

    /**
     * Null whenever no guide is active, because closePresenter clears it; every use checks for
     * null first.
     */
    FirstRunGuide presenter;
    FloatingActionMenu floatMenu;

    /**
     * Casts the host activity to ChangeListener, so the fragment only works inside an activity
     * that implements it; otherwise the cast throws ClassCastException.
     */
    private void updateAdVisibility() {
        ((ChangeListener) getActivity()).onAdVisibilityChanged(View.VISIBLE);
    }

    private void setupToolbar() {
        // Without this, the fragment's onCreateOptionsMenu is never called and the guide and
        // hide-ad items never appear.
        setHasOptionsMenu(true);

        ((android.support.v7.app.AppCompatActivity) getActivity())
                .setSupportActionBar(toolbar);
        // The action bar returned here wraps the toolbar just installed; its title is hidden and
        // its custom view is shown in its place.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void setupViews() {
        dayTotalView = (TextView) rootView.findViewById(R.id.day_total);
        SumTitleUpdater titleUpdater = new SumTitleUpdater(this);

        dateView = (TextView) rootView.findViewById(R.id.date_pick);
        DateTextUpdater dateUpdater = new DateTextUpdater(this);

        // The date text's parent layout, not the text itself, is the click target, so a tap
        // anywhere in the picker row opens the date picker.
        View pickerLayout = (View) dateView.getParent();
        pickerLayout.setClickable(true);
        pickerLayout.setOnClickListener(new DatePickerOpener(this));

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(null);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        PagerCallbacks attachments = new PagerCallbacks(this);
        summaryPresenter = new BalanceUpdater(this, dateUpdater, titleUpdater, attachments);
    }

    private void setupFloatMenu() {
        floatMenu = (FloatingActionMenu) rootView.findViewById(R.id.float_menu_account);
        floatMenu.setClosedOnTouchOutside(true);

        View detail = rootView.findViewById(R.id.float_btn_search);
        detail.setOnClickListener(new OpenDetailClickListener(this));

        View charge = rootView.findViewById(R.id.float_btn_charge);
        charge.setOnClickListener(new PopupClickListener(this));

        // Opened with animation on every view creation, so the menu starts expanded each time the
        // fragment is shown.
        floatMenu.open(true);
    }

    private void detachPresenter() {
        closePresenter();
    }

    /**
     * Reads whatever date the model holds now, so after a date change a later resume redraws the
     * same day rather than today.
     */
    final void refreshSummary() {
        Date selected = dateModel.getDate();
        summaryPresenter.onDateChanged(selected);
    }

    private void noOp() {}

    @Override
    public void onResume() {
        super.onResume();

        // The summary is redrawn before the observer is added, so the first draw after resuming
        // comes from this call and not from a data event.
        refreshSummary();
        // The observer added here is removed in onStop() by the same instance, so dataObserver must
        // stay one object for the fragment's whole life.
        registerObserver();
    }

    private void registerObserver() {
        DataManager.getInstance(getActivity()).getRepository().addObserver(dataObserver);
    }

    private void unregisterObserver() {
        DataManager.getInstance(getActivity()).getRepository().removeObserver(dataObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        updateAdVisibility();

        // With a null parent, the root's XML layout params are not resolved against the container.
        rootView = inflater.inflate(R.layout.v3_fgm_account, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        setupToolbar();
        setupViews();
        setupFloatMenu();
        // Must run after setupViews and setupFloatMenu, because the guide overlays take floatMenu,
        // dateView and pager, which those steps assign.
        createPresenter();

        if (presenter != null) {
            presenter.showFirstVisit();
        }

        return rootView;
    }

    public void createPresenter() {
        // Dismissing any earlier guide first keeps two guides from being shown at once when this
        // is called again.
        closePresenter();
        presenter = new FirstRunGuide(getActivity(),
                new DateChargeGuideOverlay(getActivity(), floatMenu, R.id.float_btn_charge, dateView),
                new GuideOverlay(getActivity(), pager));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For this request code the result Intent carries the chosen Date under the key "adt", and
        // it replaces the model's date.
        if (requestCode == 55934) {
            Date newDate = (Date) data.getSerializableExtra("adt");
            dateModel.setDate(newDate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dateModel = new SelectedDate(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.guide, menu);
        inflater.inflate(R.menu.adview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_page_guide:
                if (presenter != null) {
                    // The guide is told whether the day has a nonzero balance; compareTo ignores
                    // scale, so 0.00 counts as zero and passes false, which equals would not.
                    BigDecimal balance = summaryPresenter.computeBalance(dateModel.getDate());
                    presenter.showGuide(balance != null && balance.compareTo(BigDecimal.ZERO) != 0);
                }
                handled = true;
                break;
            case R.id.menu_hide_adview:
                ((ChangeListener) getActivity()).onAdsHiddenChanged(true);
                AnalyticsTracker.getInstance(getActivity()).getClickTracker().trackCloseAdClick();
                handled = true;
                break;
        }

        // Items this fragment did not handle fall through to the superclass; handled ones return
        // true.
        return !handled ? super.onOptionsItemSelected(item) : handled;
    }

    public void closePresenter() {
        if (presenter != null) presenter.dismissAll();
        presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logs an account-screen view on every start, including each return from another screen.
        AnalyticsTracker.getInstance(getActivity()).getScreenTracker().trackAccountScreen();
    }

    @Override
    public void onStop() {
        noOp();

        // The guide and the observer are torn down before super.onStop(), so no data change reaches
        // this fragment after it.
        detachPresenter();
        unregisterObserver();

        super.onStop();
    }

}
