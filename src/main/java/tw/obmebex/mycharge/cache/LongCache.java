/*
 * Maps int keys to long values in a HashMap, reading 0 for any key that was never put or has been
 * cleared.
 */
package tw.obmebex.mycharge.cache;

import java.util.HashMap;

/**
 * An {@code int-long} hash table.
 */
public class LongCache {
    private HashMap<Integer,Long> values;

    public LongCache() {
        values = new HashMap<Integer,Long>();
    }

    public long getValue(int key) {
    	Long outputValue = values.get(key);
        // A missing key and a stored 0 both return 0, so callers can't tell them apart; the
        // ternary also avoids unboxing a null Long.
        return (outputValue == null) ? 0 : outputValue;
    }

    public void clear() {
        values.clear();
    }

    public void put(int key, long value) {
        values.put(key, value);
    }
}
