package com.lanvelix.cbframework.barcode.image;

import android.graphics.Bitmap;

import com.lanvelix.cbframework.barcode.ZbarObj;

/**
 *@功能：图片二维码识别服务
 */
public class BarcodeDecoder 
{
	/**
	 * One ZbarObj serves both file and frame decoding.
	 */
	static ZbarObj zbar;
	static{
        zbar = new ZbarObj();
	}
	
	/**
	 * 解码本地二维码图片
	 * @param path 二维码图片路径
	 * @return 解码结果
	 */
	public static String decodeFile(String path)
	{
		Bitmap bitmap = BitmapLoader.loadBitmap(path, true);
		
		if (bitmap == null)
		{
			return null;
		}
		
		// 将Bitmap转化成每像素一字节的数组
		byte[] luminance = BitmapConverter.toGrayscaleBytes(bitmap); 
		
		// The dimensions must match the array: width*height bytes, one per pixel.
		String result = zbar.process(bitmap.getWidth(), bitmap.getHeight(), luminance);
		
		// Bitmap占用相当的内存，用完马上释放
		bitmap.recycle();	

		return result;
	}
	
	/**
	 * 解码二维码视频帧
	 * @param data 预览帧数据
	 * @param width 帧宽度
	 * @param height 帧高度
	 * @return 解码结果
	 */
	public static String decodeFrame(byte[] data, int width, int height)
	{
		// Frame bytes go to the decoder as delivered, without rotation or cropping.
		return zbar.process(width, height, data);
	}
	
	

}
