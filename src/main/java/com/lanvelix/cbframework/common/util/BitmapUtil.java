/*
 * Decodes image bytes into a Bitmap scaled down toward a requested size. decodeSampled first makes
 * a bounds-only pass to learn the source dimensions. setSampleOptions then turns them into an
 * integer sample factor and switches the same options object to a full decode, and a second pass
 * decodes the pixels.
 */
package com.lanvelix.cbframework.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ===========================
 * 图片压缩实现
 * ===========================
 */
public class BitmapUtil {
    
    public static Bitmap decodeSampled(final byte[] bitmapBytes, final int sizeWidth,
            final int sizeHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
        setSampleOptions(options, sizeWidth, sizeHeight);
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
    }
    
    private static void setSampleOptions(final BitmapFactory.Options options, final int sizeWidth,
            final int sizeHeight) {
        int sampleSize = 1;
        if (sizeWidth != 0 && sizeHeight != 0) {
            // Ceiling division is used on each axis and the larger factor is kept: 1000x600 into
            // 300x200 gives width 4 (1000/300 is 3 with a remainder) and height 3, so 4. A zero
            // width or height keeps the factor at 1.
            sampleSize = options.outWidth / sizeWidth;
            if (options.outWidth % sizeWidth != 0) {
                sampleSize++;
            }
            
            int sampleSizeHeight = options.outHeight / sizeHeight;
            if (options.outHeight % sizeHeight != 0) {
                sampleSizeHeight++;
            }
            
            if (sampleSize < sampleSizeHeight) {
                sampleSize = sampleSizeHeight;
            }
        }
        options.inPreferredConfig   = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds  = false;
        options.inPurgeable         = true;
        options.inInputShareable    = true; 
        options.inSampleSize  = sampleSize;
    }
}
