/*
 * Makes toasts through static helpers, and notification builders through a per-application
 * instance that holds the application context. On API 26 and above, createBuilder first makes sure
 * the notification channel exists, named after the app label, and ties the builder to it. Older
 * versions get a builder with no channel.
 */
package tw.obmebex.mycharge.ning.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

/**
 * Toasts and notification builders for the whole application.
 */
public class MessageHelper {

    private static final String CHANNEL_ID = "mycharge";

    private static MessageHelper instance;

    private final Context context;

    private MessageHelper(Context context) {
        this.context = context;
    }

    /**
     * The instance is rebuilt whenever the application context differs from the stored one.
     */
    public static synchronized MessageHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MessageHelper(app);
        }
        return instance;
    }

    /**
     * The static helpers use the context passed to them, not the stored one.
     */
    public static Toast makeToast(Context context, String text, boolean longDuration) {
        return Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        makeToast(context, text, longDuration).show();
    }

    /**
     * A notification that shows the icon, title and text, and goes away when tapped.
     */
    public Notification.Builder createBuilder(int icon, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once. Later calls find it by id and leave its settings
            // as they are.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The timestamp is taken when the builder is made, not when the notification is posted.
        return builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }
}
