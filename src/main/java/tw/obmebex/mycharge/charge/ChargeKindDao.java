/*
 * Reads and writes charge kinds in the ts table through the SQLiteOpenHelper passed to the
 * constructor, mapping each row to a ChargeKind and back. The column names match those created in
 * ChargeDbHelper. Kinds are listed by their st order value, and reorderKinds rewrites that value
 * for a whole list inside one transaction.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ChargeKindDao {
    
    public ChargeKindDao(SQLiteOpenHelper h) {
        helper = h;
    }

    /**
     * Returns the row id from insertWithOnConflict, or -1 when the insert fails, and copies a
     * positive id back into the kind.
     */
    public long insertKind(ChargeKind k) {
        long r;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A positive id is written explicitly, so CONFLICT_REPLACE overwrites the existing row
        // with that id; otherwise the database assigns a new one.
        if(k.getId() > 0) {
            values.put("_id", k.getId());
        }
        values.put("na", k.getName());
        values.put("np", k.isPositive());
        values.put("cc", k.getColorCode());
        values.put("st", k.order);
        values.put("ccw", k.isCommentNeeded() ? 1 : 0);
        values.put("gg", k.getIconName());
       
        r = db.insertWithOnConflict(
                "ts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if(r > 0) {
            k.setId((short) r);
        }
        return r;
    }

    public List<ChargeKind> listKinds() {
        List<ChargeKind> l = new ArrayList<ChargeKind>();
        Cursor c = helper.getReadableDatabase().query(
                "ts", 
                new String[] { "_id", 
                               "np", 
                               "na",
                               "cc",
                               "ccw",
                               "st",
                               "gg"},
                               null, null, null, null, "st ASC");
        // An empty table leaves moveToFirst false and yields an empty list.
        if(c != null && c.moveToFirst() ) {
            do {
            	// Cursor indexes follow the projection order, so the icon is read from index 6
            	// while st at index 5 is set separately below.
            	ChargeKind k = new ChargeKind(
                        c.getShort(0),
                        c.getInt(1) > 0,
                        c.getString(2),
                        c.getString(3),
                        		c.getInt(4) > 0,
                        		c.getString(6));
            	k.order = c.getShort(5);
                l.add(k);
            } while(c.moveToNext());
        }
        if(c != null)
            c.close();
        return l;
    }

    public void reorderKinds(List<ChargeKind> kinds) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	db.beginTransaction();
    	boolean success = true;
    	try {
    		ContentValues values = new ContentValues();
    		int order = 0;
    		for (ChargeKind k : kinds) {
    			values.clear();
    			// Order values start at 1 and follow list position, so a list of kinds C, A, B
    			// gets st values 1, 2 and 3.
    			values.put("st", ++order);
    			success = db.update("ts", values
    					, "_id = ?", new String[] { k.getId() + "" }) > 0;
    			// An id that matches no row ends the loop, and the whole reordering is rolled
    			// back; an empty list commits with no changes.
    			if(!success) {
    				break;
    			}
    		}
    		if(success)
    			db.setTransactionSuccessful();
    	} finally {
    		db.endTransaction();
    	}
    }
    
    public boolean deleteKind(ChargeKind k) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns true only if at least one row with the kind's id was removed.
        return db.delete("ts"
                    , "_id = ?", new String[] { k.getId() + "" }) > 0;
    }
    
    private SQLiteOpenHelper helper;
}
