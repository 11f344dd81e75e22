/*
 * Pairs a mission id with an alarm time and with the DateKey that the ScheduleManager builds from
 * that time.
 */
package tw.obmebex.mycharge.data;

/**
 * Holds a reminder mission's id and its next alarm time; dateKey is derived from the time when the
 * alarm is built.
 */
class ReminderAlarm {

    /**
     * Stored on the alarm; within this class it is read only to build the date key.
     */
    final ScheduleManager manager;
    public short missionId;
    public long timeMillis;
    public DateKey dateKey;

    public ReminderAlarm(ScheduleManager manager, short missionId, long timeMillis) {
        this.manager = manager;
        this.missionId = missionId;
        this.timeMillis = timeMillis;
        // The date key is computed only here, so assigning timeMillis later leaves dateKey
        // unchanged.
        this.dateKey = new DateKey(manager, timeMillis);
    }
}
