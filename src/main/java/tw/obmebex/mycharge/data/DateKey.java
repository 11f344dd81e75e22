/*
 * Splits an instant into year, day of year and minute of day in the default calendar and time
 * zone, and orders keys by those three fields. Seconds and milliseconds are dropped, so two
 * instants within the same minute compare as equal.
 */
package tw.obmebex.mycharge.data;

import java.util.Calendar;

@SuppressWarnings("UnusedDeclaration")
class DateKey {
    final ScheduleManager manager;

    /**
     * The year.
     */
    public int year;

    /**
     * The day of the year.
     */
    public int dayOfYear;

    /**
     * Minutes since midnight.
     */
    public int minuteOfDay;

    DateKey(ScheduleManager manager, long timeInMillis) {
        this.manager = manager;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);

        this.year = cal.get(Calendar.YEAR);
        this.dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        // For example, 09:30 gives 9 * 60 + 30 = 570.
        this.minuteOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    /**
     * Returns 1, -1 or 0, comparing the year first, then the day of the year, then the minute of
     * the day.
     */
    public int compareTo(DateKey dateKey) {
        if (this.year != dateKey.year) {
            return (this.year > dateKey.year) ? 1 : -1;
        } else if (this.dayOfYear != dateKey.dayOfYear) {
            return (this.dayOfYear > dateKey.dayOfYear) ? 1 : -1;
        } else if (this.minuteOfDay != dateKey.minuteOfDay) {
            return (this.minuteOfDay > dateKey.minuteOfDay) ? 1 : -1;
        } else {
            return 0;
        }
    }
}
