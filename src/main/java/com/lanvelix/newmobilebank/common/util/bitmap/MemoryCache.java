/*
 * Keeps decoded bitmaps in an LRU cache capped at an eighth of the heap limit, measured in bytes.
 */
package com.lanvelix.newmobilebank.common.util.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class MemoryCache {

    LruCache<String, Bitmap> cache;

    public MemoryCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // With a 256 MB heap limit the cap is 32 MB; sizeOf must also report bytes for the units
        // to match.
        int cacheSize = maxMemory / 8;
        //给LruCache分配1/8
        cache = new LruCache<String, Bitmap>(cacheSize) {

            // Row bytes times height: a 100x100 ARGB_8888 bitmap counts 400 x 100 = 40000 bytes.
            @Override
            protected int sizeOf(String key, Bitmap value) {
                //返回 BItmap占用的大小
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
    
}
