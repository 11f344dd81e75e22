/*
 * Describes a scheduled mission that pairs a Charge template with a Duration schedule, a due date
 * and a repeat mode of 0 or 1. nextTriggerTime and formatNextTime step the schedule forward from
 * the due date. describe() picks reminder text for mode 0 and direct text for mode 1, each in a
 * transfer or normal-charge form, and looks names up through the repository. setSchedule clears
 * the due date when the schedule's class changes or when its next time is not in the future.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

public class TimeToChargeMission extends Mission {
    private Charge charge;
    private Date dueDate;
    private Duration schedule;
    /**
     * Holds only 0 or 1, since the constructor and setRepeatMode skip any other value.
     */
    private int repeatMode = 0;

    TimeToChargeMission(short id, String title, short order, Date dueDate,
                        Duration schedule, int repeatMode, Charge charge) {
        super(id, title, order);
        this.dueDate = dueDate;
        this.schedule = schedule;
        this.charge = charge;
        if (repeatMode >= 0 && repeatMode <= 1) {
            this.repeatMode = repeatMode;
        }
    }

    public static TimeToChargeMission create() {
        return new TimeToChargeMission((short) 0, "", (short) 0, /*due date*/null,
                null, 0, null);
    }

    /**
     * Returns -1 when there is no schedule. A OneTimeAlarm returns its time as is, even if that
     * time has passed. Otherwise nextTimeMillis is called again, from its previous result, while
     * fromNow is set and the result is non-negative but before now. A negative result ends the loop and is returned.
     */
    public long nextTriggerTime(boolean fromNow) {
        if (getSchedule() == null) {
            return -1;
        } else if (getSchedule() instanceof OneTimeAlarm) {
            return getSchedule().nextTimeMillis(getDueDate());
        } else {
            long nextTime;
            Date last = getDueDate();
            // Each pass feeds the previous result back in as the start, so with fromNow false the
            // loop runs once.
            do {
                nextTime = getSchedule().nextTimeMillis(last);
                last = new Date(nextTime);
            } while (fromNow && nextTime >= 0 && nextTime < System.currentTimeMillis());
            return nextTime;
        }
    }

    /**
     * Once a schedule is set, the charge must be non-null, because its ids are read below.
     */
    public String describe(Context context) {
        Duration schedule = getSchedule();
        if (schedule == null) {
            return "";
        }

        // schedule
        String scheduleString = schedule.describe(context);

        // charge
        ChargeRepository store = DataManager.getInstance(context).getRepository();
        Charge charge = getCharge();

        // owner
        ChargeOwner owner = store.getAccount(charge.getKindId());
        String ownerName = (owner != null) ? owner.getName() : context.getString(R.string.mission_time2charge_unassign_owner);
        BigDecimal amount = charge.getAmount();
        if (charge instanceof TransferCharge) {
            // amount
            String amountString = "";
            // A null or zero amount gives the unassigned text; otherwise the absolute value is
            // shown.
            if (amount == null || amount.compareTo(BigDecimal.ZERO) == 0) {
                amountString = context.getString(R.string.mission_time2charge_money_unassign);
            } else {
                amountString = context.getString(R.string.abs_charge_money_totoal,
                        amount.abs().toPlainString());
            }

            // transfer owner
            owner = store.getAccount(((TransferCharge) charge).getTransferOwnerId());
            String receiverName = owner != null ? owner.getName() : context.getString(R.string.mission_time2charge_unassign_owner);

            switch (getRepeatMode()) {
            case 0:
                return context.getString(R.string.mission_time2charge_description_reminder_transfer,
                        scheduleString, ownerName, receiverName,
                        amountString);
            case 1:
                return context.getString(R.string.mission_time2charge_description_direct_transfer,
                        scheduleString, ownerName, receiverName,
                        amountString);
            }
        } else {
            // kind
            ChargeKind kind = store.getCategory(charge.getOwnerId());
            String kindName = (kind != null) ? kind.getName() : context.getString(R.string.mission_time2charge_unassign_kind);

            // amount
            String amountString = "";
            if (amount == null || amount.compareTo(BigDecimal.ZERO) == 0) {
                amountString = context.getString(R.string.mission_time2charge_money_unassign);
            } else if (kind != null) {
                // With a known kind, the kind's sign picks the positive or negative text; an
                // unknown kind gets the neutral total text.
                amountString = context.getString(kind.isPositive() ? R.string.abs_charge_money_postive
                        : R.string.abs_charge_money_negative, amount.abs().toPlainString());
            } else {
                amountString = context.getString(R.string.abs_charge_money_totoal,
                        amount.abs().toPlainString());
            }

            switch (getRepeatMode()) {
            case 0:
                return context.getString(R.string.mission_time2charge_description_reminder_charge,
                        scheduleString, ownerName, kindName, amountString);
            case 1:
                return context.getString(R.string.mission_time2charge_description_direct_charge,
                        scheduleString, ownerName, kindName, amountString);
            }
        }
        // Reached only when repeatMode is outside 0 and 1, a value the constructor and
        // setRepeatMode never store.
        return "";
    }

    /**
     * Walks the schedule like nextTriggerTime, but formats the result. A negative result gives an
     * empty string, and a OneTimeAlarm formats its due date directly.
     */
    public String formatNextTime(Context context, boolean fromNow) {
        if (getSchedule() == null) {
            return "";
        } else if (getSchedule() instanceof OneTimeAlarm) {
            return getSchedule().formatNext(getDueDate(), context);
        } else {
            long nextTime;
            Date last = getDueDate();
            do {
                nextTime = getSchedule().nextTimeMillis(last);
                last = new Date(nextTime);
            } while (fromNow && nextTime >= 0 && nextTime < System.currentTimeMillis());
            return (nextTime >= 0) ? getSchedule()
                    .formatNext(new Date(nextTime), context) : "";
        }
    }

    public void setRepeatMode(int mode) {
        if (mode >= 0 && mode <= 1) {
            this.repeatMode = mode;
        }
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    /**
     * A null schedule is ignored. A schedule of the same class keeps the due date only while the
     * new schedule's next time from it is after now. A schedule of a different class, or a first
     * schedule, always clears the due date.
     */
    public void setSchedule(Duration schedule) {
        if (schedule != null) {
            if (this.schedule != null && this.schedule.getClass().equals(schedule.getClass())) {
                long nextTime = schedule.nextTimeMillis(getDueDate());
                if (nextTime <= System.currentTimeMillis()) {
                    setDueDate(null);
                }
                this.schedule = schedule;
            } else {
                this.schedule = schedule;
                setDueDate(null);
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Date getDueDate() {
        return dueDate;
    }

    public Duration getSchedule() {
        return schedule;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public Charge getCharge() {
        return charge;
    }

    /**
     * Copies the date, schedule and charge. Charge.copy dispatches to TransferCharge's override,
     * so a transfer template stays a TransferCharge.
     */
    public TimeToChargeMission copy() throws CloneNotSupportedException {
        try {
            TimeToChargeMission copied = (TimeToChargeMission) super.clone();
            if (dueDate != null) {
                copied.dueDate = (Date) dueDate.clone();
            }
            if (schedule != null) {
                copied.schedule = schedule.copy();
            }
            if (charge != null) {
                copied.charge = charge.copy();
            }
            return copied;
        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException();
        }
    }
}
