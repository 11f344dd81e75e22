/*
 * Process-wide holder for one Calculator, so every caller drives and reads the same calculator
 * state. Each press method forwards to it, and getDisplay reads back its current text. getInstance
 * must be called before any other method.
 */
package tw.obmebex.mycharge.cache;

import android.content.Context;

import com.pelritra.calculator.engine.Calculator;

/**
 * Singleton that forwards its calls to a shared {@link Calculator}.
 */
public class SharedCalculator {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static SharedCalculator instance;

    private Context appContext;
    private Calculator store;

    private SharedCalculator(Context context) {
        this.appContext = context.getApplicationContext();
        // The Calculator gets the context passed in, not appContext.
        store = new Calculator(context);
    }

    /**
     * Later context arguments are ignored once the instance exists.
     */
    public static SharedCalculator getInstance(Context context) {
        if (instance == null) {
            instance = new SharedCalculator(context);
        }
        return instance;
    }

    public void pressAdd() {
        store.pressAdd();
    }

    public void pressDigit(int digit) {
        // Only single digits 0 to 9 are forwarded; other values are dropped without notice.
        if (digit >= 0 && digit <= 9) {
            store.pressDigit(digit);
        }
    }

    public void pressSubtract() {
        store.pressSubtract();
    }

    public void pressEquals() {
        store.pressEquals();
    }

    public void pressClearEntry() {
        store.pressClearEntry();
    }

    public void pressBackspace() {
        store.pressBackspace();
    }

    /**
     * Returns the calculator's text unchanged; no formatting is added here.
     */
    public String getDisplay() {
        return store.getDisplay();
    }

    public void pressAllClear() {
        store.pressAllClear();
    }
}
