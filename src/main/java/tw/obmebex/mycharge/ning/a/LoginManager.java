/*
 * Keeps per-key counters in a private SharedPreferences file, behind a lazily created singleton
 * bound to the application context.
 */
package tw.obmebex.mycharge.ning.a;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginManager {
    private Context context;

    private static LoginManager instance;

    private LoginManager(Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("login_manager", Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }

        return instance;
    }

    public void increment(String comment, CountCallback callback) {
        SharedPreferences prefs = getPrefs();
        // A key never stored reads as 0, so its first increment yields 1.
        int count = prefs.getInt(comment, 0) + 1;
        // commit() writes synchronously before the callback sees the new value.
        prefs.edit().putInt(comment, count).commit();
        callback.onCount(count);
    }
}
