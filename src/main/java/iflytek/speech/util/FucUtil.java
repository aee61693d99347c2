/*
 * Loads an asset file into a String, decoding its bytes with the charset name passed in code.
 */
package iflytek.speech.util;

import android.content.Context;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.io.InputStream;

public class FucUtil {
	
	
	/**
	 * 读取asset目录下文件。
	 * @return content
	 */
	public static String readFile(Context mContext,String file,String code)
	{
		int len = 0;
		byte []buf = null;
		String result = "";
	     try (InputStream in = mContext.getAssets().open(file))
	     {
			   // The buffer is sized from available() and filled by a single read. Any exception,
			   // including an unknown charset name, is logged and leaves the result as the empty
			   // string.
			   len  = in.available();
	           buf = new byte[len];
	           in.read(buf, 0, len);
			   result = new String(buf,code);
	     }
	     catch(Exception e)
	     {
	         LoggerUtil.exception(e);
         }
		return result;
	}
}
