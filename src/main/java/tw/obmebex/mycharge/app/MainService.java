/*
 * Service that returns START_STICKY, so the system restarts it after killing it. It also keeps a
 * process-wide static store of RemoteViews keyed by an int id. It cannot be bound, because onBind
 * returns null.
 */
package tw.obmebex.mycharge.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.RemoteViews;

public class MainService extends Service {

    /**
     * Static, so entries live as long as the process rather than the service instance. get returns
     * null for an id that was never stored.
     */
    private static SparseArray<RemoteViews> remoteViews = new SparseArray<>();

    public static RemoteViews getRemoteViews(int id) {
        return remoteViews.get(id);
    }

    public static void putRemoteViews(int id, RemoteViews rv) {
        remoteViews.put(id, rv);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }
}
