/*
 * Saves ChargeOwner rows in an SQLite table through the shared helper. saveOwner inserts or
 * replaces one row and writes the new row id back onto the entry. loadOwners rebuilds every owner
 * sorted by ts, reorderOwners rewrites ts from a list's order inside one transaction, and
 * deleteOwner removes a row by id. Kind ids are packed into one text column by joinShorts and
 * unpacked by splitShorts, so both must use the same separator. Each method gets its database from
 * the helper on every call.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores owners in table "nw". The balance is kept as an unscaled long "np" plus a scale "cs", and
 * the display order is kept in "ts".
 */
public class OwnerStore {

  /**
   * Source of the readable and writable databases, set once in the constructor.
   */
  private SQLiteOpenHelper dbHelper;
  private final String separator; // kind ids are stored joined as 1+2+3


  public OwnerStore(SQLiteOpenHelper dbHelper) {
    super();
    separator = "+";
    this.dbHelper = dbHelper;
  }


  /**
   * Joins ids with the separator, e.g. {1,2,3} becomes "1+2+3". A null or empty array gives "".
   */
  private String joinShorts(short... elements) {
    String connectedItems = "";
    if (elements != null) {
      for(short e:elements) {
        // An empty result marks the first element, which gets no leading separator. After any
        // append the string is non-empty, because a short prints at least one character. For
        // {7,-2} this gives "7", then "7+-2".
        if (connectedItems.equals("")){
          connectedItems += e;
        }
        else {
          connectedItems += separator + e;
        }
      }
    }
    return connectedItems;
  }

  /**
   * Reverses joinShorts. The separator is escaped because split takes a regex and "+" is a
   * quantifier there. "".split returns [""], so an empty stored list reads back as {-1}, not as an
   * empty array.
   */
  private short[] splitShorts(String joinedItems) {
    short[] retval = null;
    List<Short> preArrayList = new ArrayList<Short>();
    // Each piece is parsed on its own below, so "4+x+9" reads back as {4,-1,9}.
    String[] items = joinedItems.split("\\" + separator);
    if (items != null && items.length != 0) {

      for(String s:items) {
        short t = -1;
        try {
          t = Short.parseShort(s);
        }
        catch (NumberFormatException e) {
          // unparsable items are kept as -1
        }
        preArrayList.add (t);
      }

      // Copied element by element, because a List<Short> cannot become a short[] directly.
      retval = new short[preArrayList.size()];
      for (int i=0; i< preArrayList.size(); i++) {
        retval[i] = preArrayList.get(i);
      }

    }
    return retval;
  }




  public long saveOwner(ChargeOwner entry) {
    long id = 0;

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    // Only a positive id is written. A new owner gets a fresh _id from SQLite, while an existing
    // id makes the insert below overwrite that row.
    if (entry.getId() > 0) {
      values.put("_id", entry.getId());
    }


    values.put("na", entry.getName());
    // A balance of 12.50 is stored as np=1250, cs=2 and read back with BigDecimal.valueOf.
    values.put("np", entry.getBalance().unscaledValue().longValue());
    values.put("cs", entry.getBalance().scale());
    values.put("cd", entry.getIconName());
    values.put("ts", entry.order);
    // Null or empty kind ids are stored as "".
    values.put("a", joinShorts(entry.getKindIds()));

    // CONFLICT_REPLACE removes any row with the same _id before inserting, so saving an existing
    // owner rewrites all its columns. Android returns -1 when the insert fails.
    id = db.insertWithOnConflict("nw", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    if (id > 0) {
      // On failure the entry keeps its old id; on success the row id is narrowed to short for the
      // entry.
      entry.setId((short) id);
    }

    return id;
  }


  public List<ChargeOwner> loadOwners() {
    List<ChargeOwner> owners = new ArrayList<ChargeOwner>();

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // This column order fixes the cursor indexes 0 to 6 used below.
    String[] columns = {"_id", "na", "np",
        "cs", "cd", "ts", "a"};
    Cursor cursor = db.query("nw", columns, null, null, null, null, "ts ASC");

    if (cursor != null && cursor.moveToFirst()){
      do {
        // np=1250 with cs=2 gives 12.50. Column 6 goes through splitShorts.
        ChargeOwner entry = new ChargeOwner(cursor.getShort(0), cursor.getString(1),
            BigDecimal.valueOf(cursor.getLong(2), cursor.getInt(3)),
            cursor.getString(4), splitShorts(cursor.getString(6))
        );

        entry.order = cursor.getShort(5);

        owners.add(entry);
      }
      while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return owners;
  }



  /**
   * Sets ts to 1..n in list order in one transaction. If any id matches no row, all changes are
   * rolled back.
   */
  public void reorderOwners(List<ChargeOwner> dragables) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.beginTransaction();

    try {
      ContentValues values = new ContentValues();
      boolean success = true;

      // Incremented before use, so the first owner gets ts 1 and the n-th gets n.
      int ordinal = 0;
      for (ChargeOwner entry : dragables) {
        // One ContentValues is reused, so it is cleared to carry only ts.
        values.clear();
        ordinal ++;

        values.put("ts", ordinal);
        int affected = db.update("nw", values, "_id = ?", new String[]{"" + entry.getId()});
        success = affected > 0;

        if (!success) {
          break;
        }
      }
      // An empty list leaves success true and commits a transaction with no updates.
      if (success) {
        db.setTransactionSuccessful();
      }
    }
    finally {
      // Runs even if an update throws. Without setTransactionSuccessful it rolls back every ts
      // written so far.
      db.endTransaction();
    }

  }


  public boolean deleteOwner(ChargeOwner entry) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int affected = db.delete("nw", "_id = ?", new String[]{"" + entry.getId()});

    return affected > 0;
  }



}
