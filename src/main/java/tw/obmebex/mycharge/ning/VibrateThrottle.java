/*
 * Provides one shared, rate-limited haptic tick: getInstance lazily builds a single instance on
 * the application context, and vibrateIfReady fires a 1 ms vibration only when 200 ms have passed
 * since the last one.
 */
package tw.obmebex.mycharge.ning;

import android.content.Context;
import android.os.Vibrator;

public class VibrateThrottle {
    private static VibrateThrottle instance;

    private final int intervalMillis = 200;
    private long lastVibrateTime;
    private Vibrator vibrator;

    public VibrateThrottle(Context context) {
        super();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibrateThrottle getInstance(final Context context) {
        if (instance == null) {
            instance = new VibrateThrottle(context.getApplicationContext());
        }

        return instance;
    }

    private void doVibrate() {
        vibrator.vibrate(1L);
    }

    public void vibrateIfReady() {
        long currentTime = System.currentTimeMillis();

        // lastVibrateTime starts at 0, so the first call vibrates.
        if (currentTime - lastVibrateTime >= intervalMillis) {
            lastVibrateTime = currentTime;
            doVibrate();
        }
    }
}
