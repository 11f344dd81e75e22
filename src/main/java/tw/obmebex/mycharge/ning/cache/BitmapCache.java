/*
 * Shares one in-memory bitmap store across the process. It wraps an android LruCache that counts
 * entries, not bytes, because sizeOf is not overridden.
 */
package tw.obmebex.mycharge.ning.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide bitmaps by key, at most 64 entries; the least recently used goes first.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache = new LruCache<>(64);

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Returns null on a miss, including after the entry has been evicted.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
