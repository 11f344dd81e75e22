/*
 * Saves and loads rows of table "wt" for the four Duration subtypes. saveSchedule turns the
 * runtime type into a code in "a" and writes the shared fields period, day, slot, hour and label
 * into "b" to "f". It replaces any row with the same _id. loadSchedule reads one row by _id and
 * builds the subtype that the code names.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores schedules in "wt", with the subtype code in "a": 1 OneTimeAlarm, 2 DailyAlarm, 3
 * WeekDuration, 4 MonthDuration. loadSchedule must use the same mapping.
 */
public class ScheduleStore {

  private SQLiteOpenHelper dbHelper;

  public ScheduleStore(SQLiteOpenHelper dbHelper) {
    super();
    this.dbHelper = dbHelper;
  }


  public long saveSchedule(Duration schedule) {
    long id = 0;

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();

    // getId is this schedule's row id; it is set from the insert result below.
    if (schedule.getId() > 0) {
      values.put("_id", schedule.getId());
    }


    // The instanceof tests run in this order, so an object matching more than one listed type gets
    // the code of the first match.
    if (schedule instanceof OneTimeAlarm) {
      values.put("a", 1);
    }
    else if (schedule instanceof DailyAlarm) {
      values.put("a", 2);
    }
    else if (schedule instanceof WeekDuration) {
      values.put("a", 3);
    }
    else if (schedule instanceof MonthDuration) {
      values.put("a", 4);
    }
    else {
      // For any other subtype nothing is written and 0 is returned, so insertDatedEntry skips the
      // entry.
      return id;
    }


    values.put("b", schedule.period);
    values.put("c", schedule.day);
    values.put("d", schedule.slot);
    values.put("e", schedule.hour);
    values.put("f", schedule.label);

    // CONFLICT_REPLACE overwrites an existing row with the same _id. Android returns -1 on
    // failure, and then the schedule's id is left as it was.
    id = db.insertWithOnConflict("wt", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    if (id > 0) {
      schedule.setId((short) id);
    }

    return id;
  }



  /**
   * Returns null when no row has this id or its code in "a" (index 6) is not 1 to 4.
   */
  public Duration loadSchedule(int id) {
  Duration schedule = null;

  SQLiteDatabase db = dbHelper.getReadableDatabase();
  // "a" is read last, at index 6, so indexes 1 to 5 line up with the constructor arguments b to f.
  String[] columns = {"_id", "b", "c", "d", "e", "f", "a"};
  // Selects by _id, and only the cursor's first row is used.
  Cursor cursor = db.query("wt", columns, "_id = ?", new String[]{"" + id}, null, null, null);


  if (cursor != null && cursor.moveToFirst()) {
    switch (cursor.getInt(6)) {
      case 1:
        // Every subtype gets the row id and the five stored fields, all read as strings.
        schedule = new OneTimeAlarm(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        break;
      case 2:
        schedule = new DailyAlarm(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        break;
      case 3:
        schedule = new WeekDuration(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        break;
      case 4:
        schedule = new MonthDuration(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        break;
    }
  }

    // Closed whether or not a row matched.
    if (cursor != null) {
      cursor.close();
    }

    return schedule;
  }





}
