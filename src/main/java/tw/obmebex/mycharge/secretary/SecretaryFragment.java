/*
 * Shows the user's charge missions in tabs, with one tab and one pager page per mission kind, and
 * opens editors to add or change them. refreshTabs rebuilds everything from the mission manager on
 * each onStart and on each manager notification. Those notifications are observed only between
 * onResume and onStop. Editor callbacks store the change and set state.selectedPage, so the
 * rebuild that follows returns to that kind's page. A spotlight guide over the add button is shown
 * once on first view creation and again from the options menu.
 */
package tw.obmebex.mycharge.secretary;

import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.app.LimitChecker;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.cache.ChangeListener;
import tw.obmebex.mycharge.overcharge.ui.EditMissionFragment;
import tw.obmebex.mycharge.charge.editor.TimeChargeEditDialog;
import tw.obmebex.mycharge.view.SpotlightLayout;
import tw.obmebex.mycharge.view.SpotlightTarget;

public class SecretaryFragment extends Fragment {

	/**
	 * Overlay attached to the activity's decor view, outside this fragment's own views. It is null
	 * when no guide is showing.
	 */
	SpotlightLayout guideView;

	private final int buttonId = R.id.btn_build;

	private Toolbar toolbar;

	private View rootView;

	private TabLayout tabLayout;

	ViewPager pager;

	/**
	 * Shared with PageChangeListener and the editor callbacks, which write the page type that
	 * refreshTabs restores.
	 */
	SecretaryPageState state = new SecretaryPageState(SecretaryFragment.this);


	/**
	 * Clearing the tabs and the adapter first discards the previous pages before a new adapter is
	 * built. Overcharge missions are grouped before time-to-charge ones, and each tab is inserted
	 * at its group's index, so tab order matches page order. With only time missions, that tab and
	 * its page both sit at 0.
	 */
	final void refreshTabs() {
		tabLayout.removeAllTabs();
		pager.setAdapter(null);
		List<Mission> missions = DataManager.getInstance(getActivity()).getMissionManager().getSchedules();
		if (missions != null && missions.size() != 0) {
			List<OverchargeMission> overcharge = new ArrayList<OverchargeMission>();
			List<TimeToChargeMission> timeToCharge = new ArrayList<TimeToChargeMission>();
			for (Mission mission : missions) {
				if (mission instanceof TimeToChargeMission) {
					timeToCharge.add(((TimeToChargeMission) mission));
				} else if (mission instanceof OverchargeMission) {
					overcharge.add((OverchargeMission) mission);
				}
			}

			List<List<Mission>> missionGroup = new ArrayList<List<Mission>>();

			if (overcharge.size() != 0) {
				// The double cast is needed because a List of OverchargeMission is not a List of
				// Mission under Java generics.
				missionGroup.add((List<Mission>) (List<?>) overcharge);
				tabLayout.addTab(
						tabLayout.newTab().setIcon(R.drawable.ic_mission_over_charge_b)
								.setText(R.string.fgm_mission_over_charge_title),
						missionGroup.indexOf(overcharge));
			}
			if (timeToCharge.size() != 0) {
				missionGroup.add((List<Mission>) (List<?>) timeToCharge);
				tabLayout.addTab(tabLayout.newTab()
						.setIcon(R.drawable.ic_mission_time2charge_b)
						.setText(R.string.fgm_mission_time_to_charge_title),
						missionGroup.indexOf(timeToCharge));
			}

			MissionPagerAdapter adapter = new MissionPagerAdapter(SecretaryFragment.this, getChildFragmentManager(),
					missionGroup);
			pager.setAdapter(adapter);

			// Tab clicks move the pager, and pager swipes move the tabs through the listener added
			// in onCreateView.
			tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
					pager));

			// Type 0 means no kind was recorded, so the pager stays on its first page.
			if (state.selectedPage > 0) {
				int page = ((MissionPagerAdapter) pager.getAdapter()).positionOfType(state.selectedPage);
				if (page >= 0) {
					pager.setCurrentItem(page);
				}
			}
		} else {
			// With no stored missions there is a single placeholder tab and no adapter.
			tabLayout.addTab(
					tabLayout.newTab().setText(R.string.fgm_secretary_tab_none), 0);
		}
	}

	private DataSetObserver observer = new AdapterDataObserver(SecretaryFragment.this);

	/**
	 * Registered in onResume() and removed in onStop(), so each registration has a matching removal.
	 */
	private void registerObserver() {
		DataManager.getInstance(getActivity()).getMissionManager().addObserver(observer);
	}

	private void unregisterObserver() {
		DataManager.getInstance(getActivity()).getMissionManager().removeObserver(observer);
	}

	/**
	 * Posting to the pager defers showGuide until after layout, when target positions are known.
	 * The g6 flag is written false at posting time, not after the guide appears.
	 */
	private void showGuideOnce() {
		if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("g6", true)) {
			pager.post(new ShowGuideRunnable(SecretaryFragment.this));
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
					.putBoolean("g6", false)
					.commit();
		}
	}

	/**
	 * The overlay sits in the decor view, so it must be removed by hand. This runs before each new
	 * guide and in onStop, so at most one overlay exists and none outlives the screen.
	 */
	private void removeGuide() {
		if (guideView != null) {
			((ViewGroup) getActivity().getWindow().getDecorView()).removeView(guideView);
			guideView = null;
		}
	}

	final void showGuide() {
		removeGuide();

		guideView = new SpotlightLayout(getActivity().getApplicationContext());
		guideView.setFilterColor(getResources().getColor(R.color.abs_hightlight_guide_bg));

		TextView start = new TextView(getActivity().getApplicationContext());
		Paint p = start.getPaint();
		int padding = (int) (12 * (getResources().getDisplayMetrics().density));

		List<SpotlightTarget> targets = new ArrayList<SpotlightTarget>();

		View view;
		// Only the add button is spotlighted, and only if the layout contains it.
		view = rootView.findViewById(buttonId);
		if (view != null)
			targets.add(new GuideTarget(SecretaryFragment.this, view));

		guideView.setTarget(targets);
		((ViewGroup) getActivity().getWindow().getDecorView()).addView(guideView);

		// view tips
		TextView tips = new TextView(getActivity());
		int tipPadding = (int) (12 * (getResources().getDisplayMetrics().density));
		tips.setPadding(tipPadding, tipPadding, tipPadding, tipPadding);
		tips.setTextColor(getResources().getColor(R.color.primary_text_default_material_light));
		tips.setGravity(Gravity.LEFT);
		tips.setLineSpacing(1.f, 1.3f);
		tips.setText(Html.fromHtml(getString(R.string.fgm_misssion_setting_center_html)));
		// Posted so the tip text is added after the overlay is attached, then centered by
		// AddGuideViewRunnable.
		guideView.post(new AddGuideViewRunnable(SecretaryFragment.this, tips));
	}

	private void updateAdVisibility() {
		// Screen height in dp decides ad visibility, e.g. 1920 px at density 3.0 gives 640. The
		// hosting activity must implement ChangeListener or the cast fails.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		boolean hasAd = LimitChecker.isOverLimit(metrics.heightPixels / metrics.density);
		((ChangeListener) getActivity()).onAdVisibilityChanged(hasAd ? View.VISIBLE : View.GONE);
	}

	/**
	 * Routes a mission to the editor for its kind. Missions of neither kind are ignored.
	 */
	void dispatchMission(Mission mission) {
		if (mission instanceof TimeToChargeMission) {
			openTimeToChargeDialog((TimeToChargeMission) mission);
		} else if (mission instanceof OverchargeMission) {
			openOverChargeDialog((OverchargeMission) mission);
		}
	}

	private void openOverChargeDialog(OverchargeMission mission) {
		// 0 = add a new mission, 1 = modify an existing one
		int mode = mission.getId() == 0 ? 0 : 1;
		// The editor works on a copy, so the stored mission stays unchanged unless the callback
		// saves it. If copying throws, the trace is printed and null is passed to the editor.
		OverchargeMission editMission = null;
		try {
			editMission = mission.copy();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		DialogFragment fragment = EditMissionFragment.newInstance(editMission,
				new OverChargeMissionCallback(SecretaryFragment.this), mode);
		fragment.show(getFragmentManager(), null);
	}

	private void openTimeToChargeDialog(TimeToChargeMission mission) {
		// 0 = add a new mission, 1 = modify an existing one
		int mode = mission.getId() == 0 ? 0 : 1;
		// Same copy-then-edit flow as the overcharge editor, with TimeMissionCallback receiving
		// the result.
		TimeToChargeMission editMission = null;
		try {
			editMission = mission.copy();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		DialogFragment dialog = TimeChargeEditDialog.newInstance(
				editMission, new TimeMissionCallback(SecretaryFragment.this), mode);
		dialog.show(getFragmentManager(), null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.guide, menu);
		inflater.inflate(R.menu.adview, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the guide and hide-ad items and defers any other item to the
		// superclass.
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.menu_page_guide:
				showGuide();
				handled = true;
				break;
			case R.id.menu_hide_adview:
				((ChangeListener) getActivity()).onAdsHiddenChanged(true);
				handled = true;
				break;
		}

		return handled ? handled : super.onOptionsItemSelected(item);
	}

	private void setupToolbar() {
		toolbar.setTitle(R.string.main_drawer_item_secretary);
		// Needed so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		// Read after setSupportActionBar, so it wraps this fragment's toolbar.
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowCustomEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstance) {
		rootView = inflater.inflate(R.layout.d4_fgm_secretary, null);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		// Two page listeners are attached: this one records the page type in state, and the tab
		// one moves the tab indicator.
		pager.addOnPageChangeListener(new PageChangeListener(SecretaryFragment.this));
		tabLayout = (TabLayout) rootView.findViewById(R.id.tab);
		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before Lollipop, the tab strip's first child gets a drawable background.
			tabLayout.getChildAt(0).setBackgroundResource(R.drawable.card_abs_btm);
		}
		rootView.findViewById(R.id.btn_build).setOnClickListener(
				new AddMissionClickListener(SecretaryFragment.this));

		updateAdVisibility();
		setupToolbar();
		// Must come after pager is assigned, since it posts to the pager.
		showGuideOnce();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilt on each start because changes made while stopped are not observed.
		refreshTabs();
		AnalyticsTracker.getInstance(getActivity()).getScreenTracker()
				.trackMissionSettingScreen();
	}

	@Override
	public void onStop() {
		// Removing the overlay here keeps it from staying in the activity window after this screen
		// stops.
		removeGuide();
		unregisterObserver();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerObserver();
	}
}
