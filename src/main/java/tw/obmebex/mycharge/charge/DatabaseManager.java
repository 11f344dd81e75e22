/*
 * Provides a lazily built, process-wide access point to the charge database. getInstance keeps the
 * application context from the first call. getStore builds the ChargeDao on first use through
 * getHelper, which opens the helper. close() discards both, so the next getStore builds them
 * again.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;
    private SQLiteOpenHelper dbHelper;
    private ChargeDao chargeStore;
    private Context appContext;

    private DatabaseManager(Context appContext) {
        this.appContext = appContext;
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's context, so the singleton
            // does not hold an Activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public ChargeDao getStore() {
        if (chargeStore == null) {
            chargeStore = new ChargeDao(getHelper());
        }
        return chargeStore;
    }

    /**
     * Drops the helper and the store built on it, so that the next getStore() call opens new ones.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        chargeStore = null;
    }

    SQLiteOpenHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = new ChargeDbHelper(appContext.getApplicationContext());
            // Opens the database as soon as the helper is made, so creation or upgrade by the
            // helper happens here and not at the first query.
            dbHelper.getWritableDatabase();
        }
        return dbHelper;
    }
}
