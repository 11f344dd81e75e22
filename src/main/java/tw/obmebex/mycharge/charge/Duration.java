/*
 * Base type for a repeating schedule whose values are held as text in period, day, slot and hour,
 * with an id and a label. Subclasses parse that text to give the next due time in millis, a
 * description and a formatted next time. clone simply returns copy(), and setId is open only to
 * this package.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.util.Date;

public abstract class Duration implements Cloneable {

  private int id;
  String period;
  String day;
  String slot;
  String hour;
  String label;

  Duration(int id, String period, String day, String slot, String hour, String label) {
    this.id = id;
    this.period = period;
    this.day = day;
    this.slot = slot;
    this.hour = hour;
    this.label = label;
  }

  public abstract long nextTimeMillis(Date last);

  public abstract String describe(Context context);

  public abstract String formatNext(Date last, Context context);

  void setId(int id) {
    this.id = id;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public int getId() {
    return id;
  }

  /**
   * Shallow copy via Object.clone: the copy shares the same String values and keeps id.
   */
  public Duration copy() throws CloneNotSupportedException {
    try {
      return (Duration) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new CloneNotSupportedException();
    }
  }
}
