/*
 * Keeps missions cached by id in load order, checks overcharge missions when a charge is saved,
 * and sets the next reminder alarm. Changing methods write to the store and empty the cache so the
 * next read reloads. Most of them also notify observers, and those that can affect reminders
 * recompute the alarm from all stored missions. checkBudgets sums the charges of a mission's
 * current period that pass its first filter and notifies when the budget is reached.
 * scheduleAlarms sets one exact wakeup alarm whose broadcast carries the ids of every reminder due
 * by that minute.
 */
package tw.obmebex.mycharge.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.format.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.app.TtcEvent;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.feedback.MissionNotifier;

public class ScheduleManager {

    /**
     * Declared as a HashMap but built as a LinkedHashMap, so iteration follows the insertion order
     * of loadSchedules.
     */
    private HashMap<Short, Mission> schedulesById = new LinkedHashMap<>();
    private DataSetObservable observable = new DataSetObservable();

    private Context context;

    public ScheduleManager(Context context){
        this.context = context.getApplicationContext();
    }

    private void notifyChanged(){
        observable.notifyInvalidated();
    }

    /**
     * Replaces the whole cache with every mission in the store.
     */
    private void loadSchedules(){
        schedulesById.clear();
        List<Mission> schedules = DatabaseManager.getInstance(context).getStore().getMissions().loadMissions();
        for(Mission schedule : schedules){
            schedulesById.put(schedule.getId(), schedule);
        }
    }

    private void clearSchedules(){
        schedulesById.clear();
    }

    public List<Mission> getSchedules(){
        List<Mission> result = new ArrayList<>();
        // An empty cache triggers a reload. With no missions stored, every call queries the
        // database. Result order is the saved order.
        if(schedulesById.size() == 0){
            loadSchedules();
        }
        Set<Short> ids = schedulesById.keySet();
        if(ids != null){
            Iterator<Short> i = ids.iterator();
            short currentId;
            while(i.hasNext()){
                currentId = i.next();
                Mission s = schedulesById.get(currentId);
                if(s != null){
                    result.add(s);
                }
            }
        }
        return result;
    }

    /**
     * A miss reloads all missions and retries; an id that is still unknown gives null.
     */
    public Mission getSchedule(short id){
        Mission result = schedulesById.get(id);
        if(result == null){
            loadSchedules();
            result = schedulesById.get(id);
        }
        return result;
    }

    /**
     * A duplicate registration throws IllegalStateException, which is caught and printed.
     */
    public void addObserver(DataSetObserver observer){
        try{
            observable.registerObserver(observer);
        } catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void saveSchedules(List<? extends Mission> savedSchedules){
        if(savedSchedules == null || savedSchedules.size() == 0){
            return;
        }
        //assign orders
        for(int i = 0; i< savedSchedules.size(); i++){
           // The list position is stored in the order field.
           savedSchedules.get(i).order = (short)i;
        }
        // The cache is emptied here, but observers are not notified and alarms are not recomputed.
        DatabaseManager.getInstance(context).getStore().getMissions().reorderMissions(savedSchedules);
        clearSchedules();
    }

    /**
     * Only the new entry decides whether a mission is checked at all. The total then covers every
     * matching charge in that mission's period.
     */
    public void checkBudgets(Charge entry){
        List<Mission> missions = getSchedules();
        if(missions == null){
            return;
        }
        List<OverchargeMission> overchargeMissions = new ArrayList<>();
        for(Mission m : missions){
            if(m instanceof OverchargeMission){
                overchargeMissions.add((OverchargeMission)m);
            }
        }
        if(overchargeMissions.size() == 0){
            return;
        }
        // Periods are taken at the present time, so an entry dated outside the current period
        // triggers nothing.
        Date currentDate = Calendar.getInstance().getTime();
        ChargeRepository repo = DataManager.getInstance(context).getRepository();
        List<Charge> entries = repo.getEntries();
        for(OverchargeMission m : overchargeMissions){
            Date[] budgetDates = m.getRule().getRange(currentDate);
            // The range is treated as [start, end): the start is inclusive, the end exclusive, and
            // a null bound leaves that side open.
            if((budgetDates[0] == null || entry.getDate().compareTo(budgetDates[0]) >= 0) &&
                    (budgetDates[1] == null || entry.getDate().compareTo(budgetDates[1]) < 0)){
                //this entry needs to be considered
                List<ExploreFilter> conditions = ExploreFilter.parse(context, m.getConditionCodes());
                // Only the first parsed filter is used; without one, every entry in the period
                // counts.
                ExploreFilter condition = (conditions != null && conditions.size() > 0) ? conditions.get(0) : null;
                if(condition != null && !condition.matches(entry)){
                    continue;
                }
                List<Charge> budgetedEntries = new ArrayList<>();
                // Entries before the start are skipped, and the first entry at or after the end
                // stops the loop, which relies on ascending date order.
                for(Charge e : entries){
                    boolean lowerLimit = true, upperLimit = true;
                    if(budgetDates[0] != null){
                        lowerLimit = e.getDate().compareTo(budgetDates[0]) >= 0;
                    }
                    if(!lowerLimit){
                        continue;
                    }
                    if(budgetDates[1] != null){
                        upperLimit = e.getDate().compareTo(budgetDates[1]) < 0;
                    }
                    if(!upperLimit){
                        break;
                    }
                    if(condition != null && !condition.matches(e)){
                        continue;
                    }
                    budgetedEntries.add(e);
                }
                repo = DataManager.getInstance(context).getRepository();
                BigDecimal totalSpent = BigDecimal.ZERO;
                for(Charge charge : budgetedEntries){
                    BigDecimal chargeAmount = charge.getAmount();
                    // -1 marks a transfer between accounts
                    if(charge.getOwnerId() == -1) {
                        TransferCharge transferChargeEntry = (TransferCharge) charge;
                        ChargeOwner sourceAccount = null;
                        ChargeOwner targetAccount = null;
                        // Transfers count only when a filter is present. A transfer out of a
                        // filtered account to an unfiltered one is subtracted, and one into a
                        // filtered account from outside is added. Transfers between two filtered
                        // accounts, or between two unfiltered ones, are left out.
                        if(condition != null) {
                            List<ChargeOwner> filterAccounts = condition.getOwners();
                            if (filterAccounts != null) {
                                for (ChargeOwner account : filterAccounts) {
                                    if (transferChargeEntry.getKindId() == account.getId()) {
                                        sourceAccount = account;
                                    } else if (transferChargeEntry.getTransferOwnerId() == account.getId()) {
                                        targetAccount = account;
                                    }
                                }
                            }
                            if (sourceAccount != null && targetAccount == null) {
                                totalSpent = totalSpent.subtract(chargeAmount);
                            } else if (sourceAccount == null && targetAccount != null) {
                                totalSpent = totalSpent.add(chargeAmount);
                            }
                        }
                    } else {
                        // Other charges add when their category is positive and subtract
                        // otherwise, so the total is net income: 600 spent in non-positive
                        // categories gives -600.
                        if (repo.getCategory(charge.getOwnerId()).isPositive()) {
                            totalSpent = totalSpent.add(chargeAmount);
                        } else {
                            totalSpent = totalSpent.subtract(chargeAmount);
                        }
                    }
                }
                // A negative budget is a spending limit and fires when the total is at or below
                // it: with a budget of -500 and 600 spent, -500 minus -600 is 100, which is >= 0,
                // so it fires; with 400 spent the result is -100 and it does not. A zero or
                // positive budget fires when the total reaches it: with a budget of 1000 and 1200
                // earned, 1000 minus 1200 is -200, which is <= 0.
                BigDecimal budgetAmount = m.getAmount();
                boolean overExpend = true;
                if(budgetAmount.compareTo(BigDecimal.ZERO) < 0){
                    int compareResult = budgetAmount.subtract(totalSpent).compareTo(BigDecimal.ZERO);
                    overExpend = compareResult >= 0;
                } else {
                    int compareResult = budgetAmount.subtract(totalSpent).compareTo(BigDecimal.ZERO);
                    overExpend = compareResult <= 0;
                }
                if(overExpend){
                    MissionNotifier.notifyMission(context, m, currentDate);
                }
            }
        }

    }

    public boolean deleteSchedule(Mission schedule){
        boolean result = DatabaseManager.getInstance(context).getStore().getMissions().deleteMission(schedule);
        if(result){
            clearSchedules();

            notifyChanged();
            // Alarms are recomputed only when the removed mission is a reminder.
            if(schedule instanceof TimeToChargeMission){
                scheduleAlarms();
            }
        }
        return result;
    }

    public boolean addSchedule(Mission mission){
        // saveMission returns a row id; a positive value counts as success.
        long result = DatabaseManager.getInstance(context).getStore().getMissions().saveMission(mission);
        if(result > 0){
            clearSchedules();

            notifyChanged();
            if(mission instanceof TimeToChargeMission){
                scheduleAlarms();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each reminder is deleted without checking its result, and any non-empty list returns true. A
     * null or empty list returns false and changes nothing.
     */
    public boolean deleteReminders(List<TimeToChargeMission> reminders){
        if(reminders == null || reminders.size() == 0){
            return false;
        }
        for(TimeToChargeMission reminder : reminders) {
            DatabaseManager.getInstance(context).getStore().getMissions().deleteMission(reminder);
        }
        clearSchedules();

        notifyChanged();
        scheduleAlarms();
        return true;
    }

    /**
     * Stores each reminder's moved-on due date, then sets the alarm once for all of them.
     */
    public void scheduleAll(List<TimeToChargeMission> reminders){
        for(TimeToChargeMission reminder : reminders){
            DatabaseManager.getInstance(context).getStore().getMissions().saveMission(reminder);
        }
        clearSchedules();

        notifyChanged();
        scheduleAlarms();
    }

    /**
     * refresh and reloadAll behave the same way: they empty the cache, notify observers and
     * recompute the alarm.
     */
    public void refresh(){
        clearSchedules();

        notifyChanged();
        scheduleAlarms();
    }

    public void reloadAll(){
        clearSchedules();

        notifyChanged();
        scheduleAlarms();
    }

    public void removeObserver(DataSetObserver observer){
        try{
            observable.unregisterObserver(observer);
        } catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    public List<Mission> queryAllSchedules(){
        // Reads straight from the store and bypasses the cache, so the alarm reflects what is
        // stored even right after a change.
        return DatabaseManager.getInstance(context).getStore().getMissions().loadMissions();
    }

    public void scheduleAlarms() {

        List<Mission> schedules = queryAllSchedules();
        if(schedules == null){
            return;
        }
        List<TimeToChargeMission> reminders = new ArrayList<>();
        for(Mission s : schedules){
            if(s instanceof TimeToChargeMission){
                reminders.add((TimeToChargeMission)s);
            }
        }
        if(reminders.size() == 0){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        List<ReminderAlarm> alarms = new ArrayList<>();
        for(TimeToChargeMission reminder : reminders){
            // Reminders without a schedule are reported to analytics and skipped.
            if(reminder.getSchedule() == null){
                AnalyticsTracker.getInstance(context).sendError("a");
                continue;
            }
            long alarmTime = reminder.nextTriggerTime(true);
            // Only trigger times still in the future are kept.
            if(alarmTime > System.currentTimeMillis()) {
                ReminderAlarm alarm = new ReminderAlarm(this, reminder.getId(), alarmTime);
                boolean inserted = false;
                // Insertion keeps the alarms sorted by time. An alarm equal to an existing one
                // goes after it because the comparison is strict.
                for(int i=0; i<alarms.size(); i++){

                    if(alarmTime < alarms.get(i).timeMillis){
                        inserted = true;
                        alarms.add(i, alarm);
                        break;
                    }
                }
                if(!inserted){
                    alarms.add(alarm);
                }
            }
        }
        if(alarms.size() == 0){
            return;
        }
        //find the first date
        DateKey current = new DateKey(this, System.currentTimeMillis());
        DateKey firstKey = null;
        List<ReminderAlarm> cs = new ArrayList<>();
        for(ReminderAlarm c : alarms){
            if(firstKey == null){
                int compared = c.dateKey.compareTo(current);
                // A key after the current one fires at that alarm's minute, moved one minute later
                // when that would be under a minute away. For example, at 10:15:40 an alarm due at
                // 10:16:20 is set for 10:17:00, since 10:16:00 is only 20 seconds off.
                if(compared > 0){
                    int hour = c.dateKey.minuteOfDay/60, minute = c.dateKey.minuteOfDay % 60;
                    Calendar alarmTime = Calendar.getInstance();
                    alarmTime.set(Calendar.YEAR, c.dateKey.year);
                    alarmTime.set(Calendar.DAY_OF_YEAR, c.dateKey.dayOfYear);
                    alarmTime.set(Calendar.HOUR_OF_DAY, hour);
                    alarmTime.set(Calendar.MINUTE, minute);
                    alarmTime.set(Calendar.SECOND, 0);
                    alarmTime.set(Calendar.MILLISECOND, 0);
                    if(alarmTime.getTimeInMillis() - System.currentTimeMillis() < DateUtils.MINUTE_IN_MILLIS){
                        alarmTime.add(Calendar.MINUTE, 1);
                        firstKey = new DateKey(this, alarmTime.getTimeInMillis());
                    } else {
                        firstKey = c.dateKey;
                    }
                    cs.add(c);
                } else if(compared<=0){
                    int hour = current.minuteOfDay/60, minute = current.minuteOfDay % 60;
                    Calendar alarmTime = Calendar.getInstance();
                    alarmTime.set(Calendar.YEAR, current.year);
                    alarmTime.set(Calendar.DAY_OF_YEAR, current.dayOfYear);
                    alarmTime.set(Calendar.HOUR_OF_DAY, hour);
                    alarmTime.set(Calendar.MINUTE, minute);
                    alarmTime.set(Calendar.SECOND, 0);
                    alarmTime.set(Calendar.MILLISECOND, 0);
                    alarmTime.add(Calendar.MINUTE, 1);
                    if(alarmTime.getTimeInMillis() - System.currentTimeMillis() < DateUtils.MINUTE_IN_MILLIS){
                        alarmTime.add(Calendar.MINUTE, 1);
                    }
                    firstKey = new DateKey(this, alarmTime.getTimeInMillis());
                    cs.add(c);
                }
            } else if(c.dateKey.compareTo(firstKey) <= 0){
                cs.add(c);
            } else {
                break;
            }
        }
        if(firstKey == null || cs.size() == 0){
            return;
        }
        short[] ids = new short[cs.size()];
        for(int i=0; i<cs.size(); i++){
            ids[i] = cs.get(i).missionId;
        }
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching pending intent
        // before this one is created, so an alarm set earlier through it can no longer fire.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, TtcEvent.createIntent(context, ids), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, firstKey.year);
        calendar.set(Calendar.DAY_OF_YEAR, firstKey.dayOfYear);
        int hour = firstKey.minuteOfDay/60;
        int minute = firstKey.minuteOfDay % 60;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // From KitKat on, set is inexact, so setExact is used to fire at the chosen minute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    alarmIntent);
        }
    }
}
