package tw.obmebex.mycharge.data;

/**
 * Holds a charge's category, time and account; dateKey is derived from the time when the charge is
 * built.
 */
class ReminderAlarm {

    final ScheduleManager account;
    public short categoryId;
    public long timeMillis;
    public DateKey dateKey;

    public ReminderAlarm(ScheduleManager manager, short categoryId, long timeMillis) {
        this.account = manager;
        this.categoryId = categoryId;
        this.timeMillis = timeMillis;
        // The date key is computed only here, so assigning timeMillis later leaves dateKey
        // unchanged.
        this.dateKey = new DateKey(manager, timeMillis);
    }
}
