package tw.obmebex.mycharge.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * A boolean option stored in the default preferences, with a cached state.
 */
public class OptionFlag {

    private final int stateOn, stateOff;
    /**
     * 0 means not loaded yet; otherwise this holds stateOn or stateOff.
     */
    private int cachedState;

    private Context context;

    OptionFlag(Context context) {
        cachedState = 0;
        stateOn = 1;
        stateOff = 2;
        // The application context is kept, so the flag does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Reset cached state.
     */
    public void reset() {
        cachedState = 0;
    }

    /**
     * Save the flag in properties of the application.
     *
     * @param enabled true to enable the switch.
     */
    public void saveEnabled(boolean enabled) {
        // commit writes synchronously; the reset afterwards makes the next isEnabled read the
        // stored value again.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("asdf", enabled).commit();
        reset();
    }

    /**
     * Check whether the specific option is enabled.
     *
     * @return true if the option was enabled.
     */
    public boolean isEnabled() {
        if (cachedState == 0) {
            // A preference that was never saved counts as enabled.
            boolean isChecked = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("asdf", true);
            cachedState = (isChecked) ? stateOn : stateOff;
        }

        return (cachedState == stateOn);
    }
}
