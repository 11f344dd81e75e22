/*
 * Broadcast receiver that reacts to a finished boot or to a replacement of this app's package. In
 * those cases it sends the boost broadcast and then refreshes the mission manager. Every other
 * broadcast, and a null intent, is ignored.
 */
package tw.obmebex.mycharge.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.widget.CwBoostReceiver;

public class SystemReboot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        // Only react to a replacement of this package or to a finished boot.
        String action = intent.getAction();
        boolean matched;
        if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
            // PACKAGE_REPLACED is sent for any package, so the package named in its data Uri must
            // equal this app's package name. MY_PACKAGE_REPLACED needs no such check.
            matched = intent.getData().getSchemeSpecificPart().equals(context.getPackageName());
        } else {
            matched = "android.intent.action.MY_PACKAGE_REPLACED".equals(action)
                    || "android.intent.action.BOOT_COMPLETED".equals(action);
        }
        if (!matched) {
            return;
        }

        CwBoostReceiver.sendBoostBroadcast(context);

        invalidateAlarms(context);
    }

    private void invalidateAlarms(Context context) {
        DataManager dataManager = DataManager.getInstance(context);
        dataManager.getMissionManager().refresh();
    }
}
