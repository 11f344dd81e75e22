/*
 * Supplies SQL column-definition fragments and adds a column to an existing SQLite table only when
 * the table lacks it.
 */
package tw.obmebex.mycharge.ning.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SchemaHelper {
    public final String primaryKey = " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    public final String textColumn = " TEXT NOT NULL DEFAULT ''";
    public final String integerColumn = " INTEGER NOT NULL DEFAULT 0";
    public final String realColumn = " REAL NOT NULL DEFAULT 0";
    public final String separator = ",";

    public void addColumnIfMissing(final SQLiteDatabase db,
            final String table,
            final String column,
            final String type) {
        // LIMIT 0 returns no rows but still exposes the table's column names to the cursor.
        Cursor c = db.rawQuery(String.format("SELECT * FROM %s LIMIT 0", table), null);
        // getColumnIndex returns -1 for an absent column, which triggers the ALTER.
        if (c.getColumnIndex(column) < 0) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s", table, column, type));
        }
    }
}
