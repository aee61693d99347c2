package com.lanvelix.cbframework.barcode.image;

import android.graphics.Bitmap;

public class BitmapConverter 
{
	/**
	 * Converts each ARGB pixel to its luminance, as one byte per pixel. Example:
	 * 0xFF808080 becomes 0x80. Colored pixels are weighted by their red, green and blue channels.
	 */
	public static byte[] toGrayscaleBytes(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		int[] argbPixels = new int[width * height];		
		bitmap.getPixels(argbPixels, 0, width, 0, 0, width, height);
		
		byte[] bytePixels = new byte[width * height];
				
		for (int i = 0; i < argbPixels.length; i++)
		{
			// 按红、绿、蓝通道计算每个像素的亮度
			int r = (argbPixels[i] >> 16) & 0xFF;
			int g = (argbPixels[i] >> 8) & 0xFF;
			int b = argbPixels[i] & 0xFF;
			bytePixels[i] = (byte)((r * 77 + g * 150 + b * 29) >> 8);
		}
		
		return bytePixels;		
	}
}
