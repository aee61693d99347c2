/*
 * Loads an image file as a Bitmap, either at full size or, when sampling is asked for, reduced by
 * a whole-number factor worked out from a first decode that reads only the bounds.
 */
package com.lanvelix.cbframework.barcode.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader 
{
	/**
	 * 根据路径加载图片
	 * @param path 图片路径
	 * @param withSampling 是否按640像素的边长缩小采样
	 * @return 加载的图片，失败时为null
	 */
	public static Bitmap loadBitmap(String path, boolean withSampling)
	{
		if (!withSampling)
		{
			return BitmapFactory.decodeFile(path);	
		}
		else
		{
			// 计算inSampleSize
			BitmapFactory.Options options = new BitmapFactory.Options();
	        BitmapFactory.Options justBoundsOptions = new BitmapFactory.Options();
	        justBoundsOptions.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(path, justBoundsOptions);
	        
			int length = justBoundsOptions.outWidth > justBoundsOptions.outHeight
					? justBoundsOptions.outWidth : justBoundsOptions.outHeight;

	        // This is the ceiling of the longer side over 640: a 1500x1000 image gives 2 with
	        // remainder 220, so the factor is 3, while exactly 1280 gives 2.
	        int inSampleSize = length / 640;				

			inSampleSize = (length % 640) == 0 ? inSampleSize : inSampleSize + 1;
	        
	        options.inSampleSize = inSampleSize;
	        options.inJustDecodeBounds = false;
						
			return BitmapFactory.decodeFile(path, options);
		}				
	}
}
