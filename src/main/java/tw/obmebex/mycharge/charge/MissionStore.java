/*
 * Persists missions in SQLite in two layers. A header row in "sm" holds the title and order. A
 * detail row in "tt" or "a" holds the type-specific fields and points on to a schedule or rule
 * saved through ScheduleStore or RuleStore. Saving goes bottom-up, from schedule or rule to detail
 * to header, because each row needs the id of the one below it; loading starts from the "sm" rows
 * and goes down. Amounts are stored as an unscaled long plus a scale, so they round-trip exactly.
 * All writes use CONFLICT_REPLACE.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores each mission as a row in "sm" that points, through "tt", to a detail row. Column "ok"
 * says which detail table holds it: 1 means "tt" (dated), 2 means "a" (fixed).
 */
public class MissionStore {

  private SQLiteOpenHelper dbHelper;
  /**
   * Saves and loads the schedules that dated missions point to.
   */
  private ScheduleStore scheduleStore;
  /**
   * Saves and loads the rules that fixed missions point to.
   */
  private RuleStore ruleStore;


  public MissionStore(SQLiteOpenHelper dbHelper, ScheduleStore scheduleStore, RuleStore ruleStore) {
    super();
    this.dbHelper = dbHelper;
    this.scheduleStore = scheduleStore;
    this.ruleStore = ruleStore;
  }


  /**
   * Writes the fixed-entry detail row. The rule is saved first because its id goes into column
   * "a". If saving the rule yields no id, nothing is written and 0 is returned.
   */
  private long insertFixedEntry (OverchargeMission entry) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues fields = new ContentValues();

    // A null amount leaves c and d unset.
    BigDecimal price = entry.getAmount();
    if (price != null) {
      // The amount is split into an unscaled long and a scale, e.g. 12.50 becomes c=1250, d=2.
      // readFixedEntry rebuilds it with BigDecimal.valueOf(c, d).
      fields.put("c", price.unscaledValue().longValue());
      fields.put("d", price.scale());
    }

    String conditionCodes = entry.getConditionCodes();
    // Null condition codes are stored as an empty string, so they read back as "" rather than
    // null.
    fields.put("b", conditionCodes==null ? "" : conditionCodes);

    // The rule is saved on every call, before the detail row is written.
    long plId = ruleStore.saveRule(entry.getRule());

    if (plId > 0) {
      fields.put ("a", plId);
      // Each save writes a new detail row; the "sm" row is then pointed at it.
      short rowId = (short) db.insertWithOnConflict("a", null, fields, SQLiteDatabase.CONFLICT_REPLACE);
      if (rowId > 0) {
        // The mission briefly carries the detail row id. saveMission then overwrites it with the
        // header row id.
        entry.setId(rowId);
      }
      return rowId;
    }
    else {
      return 0;
    }
  }



  /**
   * Writes the dated-entry detail row. The schedule is saved first so its id can go into "a". If
   * that save yields no id, nothing is written and 0 is returned.
   */
  private long insertDatedEntry (TimeToChargeMission entry) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues fields = new ContentValues();

    Date dueDate = entry.getDueDate();

    // A missing due date is stored as "", which readDatedEntry turns back into null.
    String date = dueDate!=null ? new SimpleDateFormat("yyyy-MM-dd").format(dueDate):"";
    fields.put("a1", date);
    // The repeat mode is written as is; readDatedEntry passes column b back unchanged.
    fields.put("b", entry.getRepeatMode());
    Charge delegate = entry.getCharge();
    // Without a charge, columns c through h are left unset.
    if (delegate != null) {
      fields.put("c", delegate.getKindId());
      fields.put("e", delegate.getOwnerId());
      fields.put("f", delegate.getNote());
      if (delegate.getAmount() != null) {
        // Same unscaled-value and scale split as the fixed entry, read back with
        // BigDecimal.valueOf(g, h).
        fields.put("g", delegate.getAmount().unscaledValue().longValue());
        fields.put("h", delegate.getAmount().scale());
      }

      // On reading, the transfer branch is chosen by owner id -1 in "e", not by this column. A
      // TransferCharge therefore reads back as a transfer only when its owner id is -1.
      if (delegate instanceof TransferCharge) {
        fields.put ("d", ((TransferCharge) delegate).getTransferOwnerId());
      }

    }

    // Saved before the detail row so its id can go into column a. A failed schedule save leaves
    // "tt" untouched.
    long wtId = scheduleStore.saveSchedule(entry.getSchedule());

    if (wtId > 0) {
      fields.put ("a", wtId);
      short rowId = (short) db.insertWithOnConflict("tt", null, fields, SQLiteDatabase.CONFLICT_REPLACE);
      if (rowId > 0) {
        entry.setId(rowId);
      }
      return rowId;
    }
    else {
      return 0;
    }

  }



  /**
   * Rebuilds a dated mission from the "tt" row with _id = pointer. Returns null when that row or
   * its schedule cannot be loaded.
   */
  private TimeToChargeMission readDatedEntry(short id, String title, short order, int pointer) {
    TimeToChargeMission entry = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // This column order fixes the cursor indexes used below: 0 _id, 1 a, 2 a1, 3 b, 4 c, 5 d, 6 e,
    // 7 f, 8 g, 9 h.
    String[] columns = {"_id", "a", "a1", "b",
        "c", "d", "e", "f", "g", "h"};
    String where = "_id = ?";
    // The pointer comes from the header's tt column and selects the detail row.
    String[] ids = new String[] {pointer + ""};


    Cursor cursor = db.query("tt", columns, where, ids, null, null, null);
    if (cursor != null && cursor.moveToFirst()){


      Charge delegate=null;
      // Index 6 is column "e", the owner id.
      short oid = cursor.getShort(6);

      switch (oid) {

        // owner id -1 marks a transfer
        case -1:
          delegate = TransferCharge.createTransfer();
          // Rebuilt from the unscaled value and the scale, so g=1250 and h=2 give 12.50.
          delegate.setAmount(BigDecimal.valueOf(cursor.getLong(8), cursor.getInt(9)));
          delegate.setKindId(cursor.getShort(4));
          ((TransferCharge) delegate).setTransferOwnerId(cursor.getShort(5));
          delegate.setNote(cursor.getString(7));
          break;



        default:
          delegate = Charge.create();
          delegate.setAmount(BigDecimal.valueOf(cursor.getLong(8), cursor.getInt(9)));
          delegate.setKindId(cursor.getShort(4));
          // Non-transfer rows keep the owner id stored in e.
          delegate.setOwnerId(oid);
          delegate.setNote(cursor.getString(7));
      }


      // Column a holds the schedule id written by insertDatedEntry.
      Duration duration = scheduleStore.loadSchedule (cursor.getInt(1));


      // Both switch branches set delegate, so in practice a missing schedule is what makes the
      // result null.
      if (duration != null && delegate != null) {
        String dateValue = cursor.getString(2);
        Date dueDate = null;
        // An empty string means no due date. A date that fails to parse is logged and also leaves
        // the due date null.
        if (!dateValue.equals("")) {
          try {
            dueDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateValue);
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }

        // Index 3 is column "b", the repeat mode.
        entry = new TimeToChargeMission(id, title, order, dueDate, duration, cursor.getInt(3), delegate);

      }


    }
    // The cursor is closed whether or not a row matched.
    if (cursor != null) {
      cursor.close();
    }
    return entry;
  }


  /**
   * Returns null when the "a" row or its rule cannot be loaded.
   */
  private OverchargeMission readFixedEntry(short id, String title, short order, int pointer) {
    OverchargeMission entry = null;

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // Cursor indexes below: 0 _id, 1 a (rule id), 2 c, 3 d, 4 b (condition codes).
    String[] columns = {"_id", "a", "c", "d", "b"};
    String where = "_id = ?";
    String[] ids = new String[] {pointer + ""};

    Cursor cursor = db.query("a", columns, where, ids, null, null, null);

    if (cursor != null && cursor.moveToFirst()){

      BigDecimal price = BigDecimal.valueOf(cursor.getLong(2), cursor.getInt(3));
      // Column a holds the rule id saved by insertFixedEntry.
      Period pl = ruleStore.loadRule(cursor.getInt(1));
      if (pl != null && price != null) {
        entry = new OverchargeMission(id, title, order, pl, price, cursor.getString(4));
      }

    }

    if (cursor != null) {
      cursor.close();
    }

    return entry;
  }



  /**
   * The detail row is written before the "sm" row that points to it. If that write returns 0, or
   * the mission is neither subclass, "sm" is left untouched and 0 is returned.
   */
  public long saveMission (Mission entry) {
    long rowId = 0;

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues fields = new ContentValues();

    // A known id is written into _id, so CONFLICT_REPLACE overwrites that header row instead of
    // adding a new one.
    if (entry.getId() > 0) {
      fields.put("_id", entry.getId());
    }


    // These codes must match the switch in loadMissions: 1 for dated, 2 for fixed.
    int typeCode = 1;
    fields.put("am", entry.getTitle());
    fields.put("sg", entry.order);

    long pointer = 0;
    if (entry instanceof TimeToChargeMission) {
      pointer = insertDatedEntry ((TimeToChargeMission) entry);
      typeCode=1;
    }
    else if (entry instanceof OverchargeMission) {
      pointer = insertFixedEntry ((OverchargeMission) entry);
      typeCode=2;
    }

    if (pointer > 0) {
      fields.put ("ok", typeCode);
      // For both types tt holds the detail row id, and ok tells loadMissions which table that id
      // belongs to.
      fields.put ("tt", pointer);
      rowId = (short) db.insertWithOnConflict("sm", null, fields, SQLiteDatabase.CONFLICT_REPLACE);
      entry.setId((short) rowId);
    }

    return rowId;
  }



  /**
   * Returns missions ordered by "sg". Rows with an unknown "ok" code, or whose detail row cannot
   * be read, are skipped.
   */
  public List<Mission> loadMissions() {
    List<Mission> results = new ArrayList<Mission>();

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // Cursor indexes below: 0 _id, 1 am, 2 ok, 3 tt, 4 sg.
    String[] columns = {"_id", "am", "ok", "tt", "sg"};
    Cursor cursor = db.query("sm", columns, null, null, null, null, "sg ASC");

    if (cursor != null && cursor.moveToFirst()){
      do {
        Mission entry = null;
        switch (cursor.getInt(2)) {
          case 1:
            // The header's id, title and order are passed down so the rebuilt mission carries
            // them.
            entry = readDatedEntry (cursor.getShort(0), cursor.getString(1), cursor.getShort(4), cursor.getInt(3) );
            break;
          case 2:
            entry = readFixedEntry (cursor.getShort(0), cursor.getString(1), cursor.getShort(4), cursor.getInt(3) );
            break;
        }
        if (entry != null) {
          // Title and id are set again from the header row after the mission is built.
          entry.setTitle(cursor.getString(1));
          entry.setId(cursor.getShort(0));
          results.add (entry);
        }

      }
      while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return results;
  }



  /**
   * Sets sg to 1..n in list order inside one transaction. If any id matches no row, the loop stops
   * and everything is rolled back, so no order changes.
   */
  public void reorderMissions(List<? extends Mission> dragables) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.beginTransaction();

    try {
      ContentValues values = new ContentValues();
      boolean success = true;

      int ordinal = 0;
      for (Mission entry : dragables) {
        // One ContentValues is reused; clearing it means each update writes only sg.
        values.clear();
        // For a list [m5, m2, m9], m5 gets sg 1, m2 gets 2 and m9 gets 3.
        ordinal++;

        values.put("sg", ordinal);
        // Rows are matched by the mission's id, so every mission in the list must already have a
        // header row.
        int affected = db.update("sm", values, "_id = ?", new String[]{"" +  entry.getId()});
        success = affected > 0;

        if (!success) {
          break;
        }
      }
      if (success) {
        db.setTransactionSuccessful();
      }
    }
    finally {
      // Commits only if setTransactionSuccessful ran; otherwise it rolls back, including when
      // update throws.
      db.endTransaction();
    }

  }


  /**
   * Only the "sm" row is removed here. The detail, rule and schedule rows it references are not
   * touched.
   */
  public boolean deleteMission(Mission entry) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // True only if a header row with the mission's id was removed.
    int affected = db.delete("sm", "_id = ?", new String[]{"" + entry.getId()});

    return affected > 0;
  }



}
