package com.lanvelix.cbframework.barcode.image;

import android.graphics.Bitmap;

public class BitmapConverter 
{
	/**
	 * Keeps the lowest byte of each ARGB pixel, the blue channel, as one byte per pixel. Example:
	 * 0xFF123456 becomes 0x56. This equals the gray level only for gray pixels.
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
			// 取每个像素ARGB值的最低字节
			bytePixels[i] = (byte)argbPixels[i];
		}
		
		return bytePixels;		
	}
}
