package com.lanvelix.cbframework.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 条码/二维码识别(ZXing)
 */
public class ZbarObj {
	private final MultiFormatReader reader = new MultiFormatReader();

	public ZbarObj() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	/**
	 * 识别一幅灰度图
	 *
	 * @param width 宽度
	 * @param height 高度
	 * @param data 每像素一字节的亮度数据(至少width*height字节，如预览帧NV21的Y平面在前)
	 * @return 识别出的文本，没有识别出时为null
	 */
	public synchronized String process(int width, int height, byte[] data) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
