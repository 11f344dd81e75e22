/*
 * Handles the choice made in the period-type dialog. It builds the default period of the chosen
 * type, shows the matching picker in the edit fragment with write-back enabled, and stores that
 * period as the mission's rule.
 */
package tw.obmebex.mycharge.overcharge.ui;

import java.util.Calendar;

import tw.obmebex.mycharge.charge.DateRangePeriod;
import tw.obmebex.mycharge.charge.Period;
import tw.obmebex.mycharge.charge.RecentDaysPeriod;
import tw.obmebex.mycharge.charge.RecentMonthsPeriod;
import tw.obmebex.mycharge.charge.RecentWeeksPeriod;
import tw.obmebex.mycharge.ning.c.ChoiceCallback;

class RecentOptionListener implements ChoiceCallback {
    final RecentTitleClickListener owner;
    Period recentDuration;

    RecentOptionListener(RecentTitleClickListener owner) {
        this.owner = owner;
        recentDuration = null;
    }

    @Override
    public void onChoice(int which, String option) {
        // Each picker gets the current time as its period start date.
        Calendar cal = Calendar.getInstance();
        // Indexes follow the option order in RecentTitleClickListener: 0 is date range, 1 days, 2
        // weeks and 3 months; any other index leaves recentDuration unchanged.
        switch (which) {
            case 0:
                recentDuration = DateRangePeriod.createDefault();
                owner.owner.showRecent(recentDuration, cal.getTime(), true);
                break;
            case 1:
                recentDuration = RecentDaysPeriod.createDefault();
                owner.owner.showRecent(recentDuration, cal.getTime(), true);
                break;
            case 2:
                recentDuration = RecentWeeksPeriod.createDefault();
                owner.owner.showRecent(recentDuration, cal.getTime(), true);
                break;
            case 3:
                recentDuration = RecentMonthsPeriod.createDefault();
                owner.owner.showRecent(recentDuration, cal.getTime(), true);
                break;
        }

        // recentDuration starts null, so if the first choice matches no case, the mission's
        // existing rule is kept.
        if (recentDuration != null) {
            owner.owner.getMission().setRule(recentDuration);
        }
    }
}
