/*
 * Keeps decoded chat bitmaps in one shared in-memory LRU cache keyed by image path. Entries are
 * weighed in bytes, and the least recently used ones are dropped once the total passes an eighth
 * of the app's maximum heap.
 */
package com.melvera.cmallmedialib.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded chat images by path (an eighth of the memory). */
public class CMImageCache {
    private static CMImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private CMImageCache() {
        // The budget is in bytes because sizeOf returns each bitmap's byte count; e.g. a 256 MB
        // heap limit gives a 32 MB cache.
        int max = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls still create only one cache.
     */
    public static synchronized CMImageCache getInstance() {
        if (instance == null) {
            instance = new CMImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        // A null key returns null instead of reaching LruCache, which does not accept null keys.
        return key == null ? null : cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap previously stored under the key, or null when there was none or when
        // either argument is null.
        return key == null || bitmap == null ? null : cache.put(key, bitmap);
    }
}
