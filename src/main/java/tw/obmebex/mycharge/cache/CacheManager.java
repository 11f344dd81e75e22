package tw.obmebex.mycharge.cache;

import android.content.Context;

import com.pelritra.calculator.engine.Calculator;

/**
 * Singleton that forwards its calls to a shared {@link Calculator}.
 */
public class CacheManager {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static CacheManager instance;

    private Context appContext;
    private Calculator store;

    private CacheManager(Context context) {
        this.appContext = context.getApplicationContext();
        // The Calculator gets the context passed in, not appContext.
        store = new Calculator(context);
    }

    /**
     * Later context arguments are ignored once the instance exists.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void clearCache() {
        store.pressAdd();
    }

    public void setLevel(int level) {
        // Only single digits 0 to 9 are forwarded; other values are dropped without notice.
        if (level >= 0 && level <= 9) {
            store.pressDigit(level);
        }
    }

    public void start() {
        store.pressSubtract();
    }

    public void stop() {
        store.pressEquals();
    }

    public void resume() {
        store.pressClearEntry();
    }

    public void pause() {
        store.pressBackspace();
    }

    public String getStatus() {
        return store.getDisplay();
    }

    public void release() {
        store.pressAllClear();
    }
}
