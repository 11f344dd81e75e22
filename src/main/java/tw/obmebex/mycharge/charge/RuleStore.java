/*
 * Stores Period rules in the SQLite table "rt" and reads them back. saveRule turns the concrete
 * subclass into a type code in column a, writes fields b, c and d, and replaces any row with the
 * same id. loadRule reads one row by id and rebuilds the subclass named by that code, so both
 * methods must keep the same code mapping.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RuleStore {

  private SQLiteOpenHelper dbHelper;

  public RuleStore(SQLiteOpenHelper dbHelper) {
    super();
    this.dbHelper = dbHelper;
  }


  public long saveRule(Period rule) {
    long id = 0;

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();

    // A rule without a positive id leaves _id unset, so the database chooses the row id.
    if (rule.getPeriodId() > 0) {
      values.put("_id", rule.getPeriodId());
    }


    if (rule instanceof DateRangePeriod) {
      values.put("a", 1);
    }
    else if (rule instanceof RecentDaysPeriod) {
      values.put("a", 2);
    }
    else if (rule instanceof RecentWeeksPeriod) {
      values.put("a", 3);
    }
    else if (rule instanceof RecentMonthsPeriod) {
      values.put("a", 4);
    }
    else {
      // A Period of any other subclass is not written, and 0 is returned.
      return id;
    }


    values.put("b", rule.primary);
    values.put("c", rule.secondary);
    values.put("d", rule.tertiary);

    // On failure this returns -1, so no id is written back.
    id = db.insertWithOnConflict("rt", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    if (id > 0) {
      rule.setPeriodId((short) id);
    }

    return id;
  }



  public Period loadRule(int id) {
      Period rule = null;

      SQLiteDatabase db = dbHelper.getReadableDatabase();
      String[] columns = {"_id", "b", "c", "d", "a"};
      Cursor cursor = db.query("rt", columns, "_id = ?", new String[]{"" + id}, null, null, null);


      if (cursor != null && cursor.moveToFirst()) {
        // Index 4 is a because of the order in columns; an unknown code leaves rule null.
        switch (cursor.getInt(4)) {
          case 1:
            rule = new DateRangePeriod(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            break;
          case 4:
            rule = new RecentMonthsPeriod(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            break;
          case 3:
            rule = new RecentWeeksPeriod(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            break;
          case 2:
            rule = new RecentDaysPeriod(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            break;
        }
      }

      if (cursor != null) {
        cursor.close();
      }

      // This is null when no row has this id.
      return rule;
  }





}
