package com.lanvelix.newmobilebank.scanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Gives ZXing the grey levels of a picture, for decoding a code from an image the user picked.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    /**
     * One byte per pixel, row after row.
     */
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // Green counts twice, as the eye weighs it; (r + 2g + b) / 4 stays within 0..255.
            luminances[i] = (byte) ((r + 2 * g + b) >> 2);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
