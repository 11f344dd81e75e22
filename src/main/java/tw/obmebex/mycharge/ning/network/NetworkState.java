/*
 * Answers connectivity questions by asking the ConnectivityManager on every call. The singleton
 * holds only the application context and is rebuilt when that context changes.
 */
package tw.obmebex.mycharge.ning.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current connection, read from the ConnectivityManager on each call.
 */
public class NetworkState {

    private static NetworkState instance;

    private final Context context;

    private NetworkState(Context context) {
        this.context = context;
    }

    public static synchronized NetworkState getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NetworkState(app);
        }
        return instance;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the system service is missing or no network is active, and both callers then
        // report false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        // A network that is still only connecting does not count as available.
        return info != null && info.isConnected();
    }

    /**
     * True when the active connection is wifi.
     */
    public boolean isWifiEnabled() {
        NetworkInfo info = activeNetwork();
        // A wifi radio that is switched on still gives false when another network is the active
        // one.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
