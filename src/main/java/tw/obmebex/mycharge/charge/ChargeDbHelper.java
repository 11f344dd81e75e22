/*
 * Builds and migrates the SQLite schema for charge records, charge kinds, owners and several
 * secondary tables, seeding default kind and owner rows from app resources. A fresh install runs
 * onCreate, which calls each create method in turn. An older database runs onUpgrade, which chains
 * the small migration methods from its old version up to version 8. Several migrations reuse the
 * same create methods, so the two paths build the same columns. Column additions are delegated to
 * the shared SchemaHelper instance, and the seeding steps read strings and integers through the
 * Context kept by the constructor.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.b.SchemaHelper;

class ChargeDbHelper extends SQLiteOpenHelper {
    /**
     * The context is stored here but only used later, when the framework opens the database and
     * calls onCreate or onUpgrade, whose seeding steps read resources through it.
     */
    public ChargeDbHelper(Context ctx) {
        // Version 8 is one past the last case of onUpgrade, so an upgrade from any version from 1
        // to 7 runs every step up to addOwnerAColumn.
        super(ctx, "charge.sqlite", null, 8);
        context = ctx;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        createChargeTable(db);
        createKindTable(db);
        createOwnerTable(db);
        createMissionTable(db);
        createTimeTable(db);
        createScheduleTable(db);
        createOverchargeTable(db);
        createRuleTable(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so every later migration step runs as well.
        switch(oldVersion) {
        	case 1:
        		addCommentWhenChargeColumn(db);
        	case 2:
        		addDateColumnAndFill(db);
        	case 3:
        		addAmountScaleColumn(db);
        	case 4:
        		createOwnerAndColumns(db);
        	case 5:
        		createSecondaryTables(db);
        	case 6:
        		addKindIconAndTables(db);
        	case 7:
        		addOwnerAColumn(db);
        		break;
        	// An oldVersion outside 1 to 7 matches no step, so the schema is left as it is.
        	default:
        		break;
        }
    }
    
    private void createChargeTable(SQLiteDatabase db) {
        db.execSQL(
            "create table ct ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "tm" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "mk" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "mt" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "cm" + " TEXT NOT NULL DEFAULT ''" + "," +
            "dm" + " TEXT NOT NULL DEFAULT ''" + "," +
            "bds" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "now" + integerDefaultOne + "," +
            "dl" + " TEXT NOT NULL DEFAULT ''" +
            " )");
    }
    
    private void createKindTable(SQLiteDatabase db) {
        db.execSQL(
            "create table ts ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "na" + " TEXT NOT NULL DEFAULT ''" + "," +
            "np" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "cc" + " TEXT NOT NULL DEFAULT ''" + "," +
            "st" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "ccw" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "gg" + " TEXT NOT NULL DEFAULT ''" +
            " )");
        
        // One ContentValues is reused for both seed rows, so it must be cleared between inserts or
        // the second row would inherit the first row's fields.
        ContentValues values = new ContentValues();
        values.put("na", context.getString(R.string.table_charge_kind_1_col_label));
        values.put("cc", context.getString(R.string.table_charge_kind_1_col_bg_color));
        values.put("np", context.getResources().getInteger(R.integer.table_charge_kind_1_col_income));
        values.put("ccw", context.getResources().getInteger(R.integer.table_charge_kind_1_col_comment_when_charge));
        values.put("gg", context.getString(R.string.table_charge_kind_1_col_icon));
        // No _id is given, so an empty table gives the seed kinds ids 1 and 2, and st stays 0 for
        // both until the kinds are reordered.
        db.insertWithOnConflict("ts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        
        values.clear();
        
        values.put("na", context.getString(R.string.table_charge_kind_2_col_label));
        values.put("cc", context.getString(R.string.table_charge_kind_2_col_bg_color));
        values.put("np", context.getResources().getInteger(R.integer.table_charge_kind_2_col_income));
        values.put("ccw", context.getResources().getInteger(R.integer.table_charge_kind_2_col_comment_when_charge));
        values.put("gg", context.getString(R.string.table_charge_kind_2_col_icon));
        db.insertWithOnConflict("ts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    private void createOwnerTable(SQLiteDatabase db) {
    	db.execSQL(
                "create table nw ( _id" +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "na" + " TEXT NOT NULL DEFAULT ''" + "," +
                "np" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "cs" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "cd" + " TEXT NOT NULL DEFAULT ''" + "," +
                "ts" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "a" + " TEXT NOT NULL DEFAULT ''" + 
                " )");
    
    	ContentValues values = new ContentValues();
    	// The default owner is pinned to _id 1, and CONFLICT_REPLACE means an existing row 1 is
    	// overwritten, which resets its other columns to their defaults.
    	values.put("_id", 1);
    	values.put("na", context.getString(R.string.table_charge_owner_1_col_name));
    	db.insertWithOnConflict("nw", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void createMissionTable(SQLiteDatabase db) {
        db.execSQL(
            "create table sm ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "am" + " TEXT NOT NULL DEFAULT ''" + "," +
            "ok" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "tt" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "sg" + " INTEGER NOT NULL DEFAULT 0" +
            " )");
    }

    private void createTimeTable(SQLiteDatabase db) {
        db.execSQL(
            "create table tt ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "a" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "a1" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "b" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "c" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "d" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "e" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "f" + " TEXT NOT NULL DEFAULT ''" + "," +
            "g" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "h" + " INTEGER NOT NULL DEFAULT 0" +
            " )");
    }

    private void createScheduleTable(SQLiteDatabase db) {
        db.execSQL(
            "create table wt ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "a" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "b" + " TEXT NOT NULL DEFAULT ''" + "," +
            "c" + " TEXT NOT NULL DEFAULT ''" + "," +
            "d" + " TEXT NOT NULL DEFAULT ''" + "," +
            "e" + " TEXT NOT NULL DEFAULT ''" + "," +
            "f" + " TEXT NOT NULL DEFAULT ''" +
            " )");
    }

    private void createOverchargeTable(SQLiteDatabase db) {
        db.execSQL(
            "create table a ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "a" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "b" + " TEXT NOT NULL DEFAULT ''" + "," +
            "c" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "d" + " INTEGER NOT NULL DEFAULT 0" +
            " )");
    }

    private void createRuleTable(SQLiteDatabase db) {
        db.execSQL(
            "create table rt ( _id" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "a" + " INTEGER NOT NULL DEFAULT 0" + "," +
            "b" + " TEXT NOT NULL DEFAULT ''" + "," +
            "c" + " TEXT NOT NULL DEFAULT ''" + "," +
            "d" + " TEXT NOT NULL DEFAULT ''" +
            " )");
    }
    
    private void addCommentWhenChargeColumn(SQLiteDatabase db) {
    	schema.addColumnIfMissing(db, "ts", "ccw", " INTEGER NOT NULL DEFAULT 0");
    }
    
    /**
     * Adds the text date column to charges and fills it from the mt value of each existing row.
     */
    private void addDateColumnAndFill(SQLiteDatabase db) {
    	schema.addColumnIfMissing(db, "ct", "dm", " TEXT NOT NULL DEFAULT ''");
        Cursor c = db.query(
                "ct", 
                new String[] { "_id", "mt" }, 
                null, null, null, null, null);
            // An empty table makes moveToFirst false, so no transaction is opened and only the
            // column is added.
            if(c != null && c.moveToFirst() ) {
                db.beginTransaction();
                try {
                    // The pattern uses the default time zone, so an mt of 86400000 is written as
                    // 1970-01-02 when that zone is UTC.
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                    ContentValues values = new ContentValues();
                    boolean f;
                    do {
                        values.clear();
                        long id = c.getLong(0);
                        long t = c.getLong(1);
                        values.put("dm", s.format(new Date(t)));
                        f = db.update("ct", values
                            , "_id = ? ", new String[] { id + "" }) > 0;
                    } while(f && c.moveToNext());
                    // A failed row leaves the transaction unmarked, so endTransaction rolls back
                    // every date written in this loop, not just the failing one.
                    if(f)
                        db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            // The cursor is closed even when it held no rows.
            if(c != null)
                c.close();
    }
    
    private void addAmountScaleColumn(SQLiteDatabase db) {
    	schema.addColumnIfMissing(db, "ct", "bds", " INTEGER NOT NULL DEFAULT 0");
    }
    
    private void createOwnerAndColumns(SQLiteDatabase db) {
    	// The owner table made here already includes column a, so on this path the later version 7
    	// step targets a column that is already there.
    	createOwnerTable(db);
    	schema.addColumnIfMissing(db, "ct", "now", integerDefaultOne);
    	schema.addColumnIfMissing(db, "ct", "dl", " TEXT NOT NULL DEFAULT ''");
    }
    
    private void createSecondaryTables(SQLiteDatabase db) {
    	createMissionTable(db);
    	createTimeTable(db);
    	createScheduleTable(db);
    }
    
    private void addKindIconAndTables(SQLiteDatabase db) {
    	schema.addColumnIfMissing(db, "ts", "gg", " TEXT NOT NULL DEFAULT ''");
    	createOverchargeTable(db);
    	createRuleTable(db);
    }
    
    private void addOwnerAColumn(SQLiteDatabase db) {
    	schema.addColumnIfMissing(db, "nw", "a", " TEXT NOT NULL DEFAULT ''");
    }
    
    /**
     * Initialized before the constructor body runs, so it is ready by the time the framework calls
     * onCreate or onUpgrade.
     */
    private SchemaHelper schema = new SchemaHelper();
    private Context context;
    
    private final int initialVersion = 1;
    private final String integerDefaultOne = " INTEGER NOT NULL DEFAULT 1";
}
