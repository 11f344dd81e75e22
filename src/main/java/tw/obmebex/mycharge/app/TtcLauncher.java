/*
 * Service that only passes its "cm" mission index and "l60" notification id on to
 * TtcActivity.createIntent. That intent's new-task flag is what allows the activity to start from
 * a service. The service cannot be bound and is not restarted after being killed.
 */
package tw.obmebex.mycharge.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class TtcLauncher extends Service {
    public static Intent createIntent(Context c, short missionIndex, int notificationId) {
        Intent intent = new Intent(c, TtcLauncher.class);

        intent.putExtra("cm", missionIndex);
        intent.putExtra("l60", notificationId);

        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        short missionIndex = intent.getShortExtra("cm", (short) 0);
        int notificationId = intent.getIntExtra("l60", 0);

        // Both extras default to 0, so a missing or zero value in either one starts nothing.
        if (missionIndex != 0 && notificationId != 0) {
            startActivity(TtcActivity.createIntent(this, missionIndex, notificationId));
        }

        return START_NOT_STICKY;
    }
}
