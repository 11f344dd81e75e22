/*
 * Holds one money entry: an amount, two short ids, a date, a timestamp and a note. The setters
 * normalise their input: amounts are stored as absolute values and a null note becomes an empty
 * string. copy() and clone() return a shallow copy that has its own Date.
 */
package tw.obmebex.mycharge.charge;

import java.math.BigDecimal;
import java.util.Date;

public class Charge implements Cloneable {
    protected int id;
    protected BigDecimal amount;
    protected short ownerId;
    protected short kindId;
    protected Date date;
    protected long timestamp;
    protected String note = "";

    public Charge() {
    }

    /**
     * The amount must be non-null here, because abs() is called on it; the sign is dropped, so
     * -120.50 is stored as 120.50.
     */
    Charge(int id, BigDecimal amount, short ownerId, Date date, String note,
           long timestamp, short kindId) {
        this.id = id;
        this.amount = amount.abs();
        this.ownerId = ownerId;
        this.kindId = kindId;
        this.date = date;
        this.timestamp = timestamp;
        this.note = note == null ? "" : note;
    }

    public static Charge create() {
        return new Charge();
    }

    void setId(int id) {
        this.id = id;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNote(String note) {
        this.note = note == null ? "" : note;
    }

    public void setAmount(BigDecimal amount) {
        // Unlike the constructor, this setter accepts null and keeps it as null.
        this.amount = amount != null ? amount.abs() : null;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOwnerId(short ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The Date is cloned because it is mutable; BigDecimal and String are immutable, so the copy
     * can share them.
     */
    public Charge copy() throws CloneNotSupportedException {
        try {
            Charge copied = (Charge) super.clone();
            if (date != null) {
                copied.date = (Date) date.clone();
            }
            return copied;
        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException();
        }
    }

    public void setKindId(short kindId) {
        this.kindId = kindId;
    }

    public int getId() {
        return id;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so a subclass that overrides copy() also changes what clone()
        // returns.
        return copy();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public short getOwnerId() {
        return ownerId;
    }

    public short getKindId() {
        return kindId;
    }

    public Date getDate() {
        return date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNote() {
        return note;
    }
}
