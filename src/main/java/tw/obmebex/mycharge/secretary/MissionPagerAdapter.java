/*
 * Supplies one list page per non-empty mission group, choosing the page fragment by the type of
 * the group's first mission. Pages are created up front and kept in a list. typeOfPage and
 * positionOfType translate between page positions and the type codes held in SecretaryPageState: 1
 * for overcharge, 2 for time-to-charge.
 */
package tw.obmebex.mycharge.secretary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.overcharge.ui.OverchargeListFragment;
import tw.obmebex.mycharge.charge.editor.MissionListFragment;

class MissionPagerAdapter extends FragmentStatePagerAdapter {

	final SecretaryFragment host;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private List<List<Mission>> groups;


	public MissionPagerAdapter(SecretaryFragment host, FragmentManager fm, List missionGroup) {
		super(fm);
		this.host = host;
		this.groups = missionGroup;

		// Each group must be non-empty because get(0) is read, and refreshTabs adds only non-empty
		// groups. A group of neither type adds no page.
		for (List<Mission> group : groups) {
			if (group.get(0) instanceof TimeToChargeMission) {
				fragments.add(MissionListFragment.newInstance());
			} else if (group.get(0) instanceof OverchargeMission) {
				fragments.add(OverchargeListFragment.newInstance());
			}
		}
	}

	@Override
	public int getItemPosition(Object obj) {
		// Reports every page as gone, so the pager recreates all pages whenever the data set
		// changes.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public int typeOfPage(int pos) {
		Fragment frag = getItem(pos);
		return frag instanceof OverchargeListFragment ? 1 : frag instanceof MissionListFragment ? 2 : 0;
	}

	public int positionOfType(int type) {
		for (int i = 0; i < fragments.size(); ++i) {
			Fragment frag = fragments.get(i);
			switch (type) {
				case 1:
					if (frag instanceof OverchargeListFragment)
						return i;
					break;
				case 2:
					if (frag instanceof MissionListFragment)
						return i;
					break;
			}
		}
		// With no match, this falls back to position 0, the first page.
		return 0;
	}
}
