/*
 * Keeps one process-wide map from string keys to EventListener objects, filled through register.
 */
package tw.obmebex.mycharge.ning.event;

import android.content.Context;

import java.util.HashMap;

/**
 * One listener per key; registering again under the same key replaces the earlier listener.
 */
public class EventBus {

    private static EventBus instance;

    private final HashMap<String, EventListener> listeners = new HashMap<>();

    private EventBus() {
    }

    /**
     * Every call returns the same instance, whatever context is passed.
     */
    public static synchronized EventBus getInstance(Context context) {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(String key, EventListener listener) {
        listeners.put(key, listener);
    }
}
