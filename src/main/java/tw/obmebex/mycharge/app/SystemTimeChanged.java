/*
 * Broadcast receiver that refreshes the mission manager on any broadcast it receives, without
 * checking the intent's action.
 */
package tw.obmebex.mycharge.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tw.obmebex.mycharge.data.DataManager;

public class SystemTimeChanged extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataManager dataManager = DataManager.getInstance(context);
        dataManager.getMissionManager().refresh();
    }
}
