package com.app.config;

import com.app.util.Logger;

import java.nio.charset.Charset;

public class XorCodec 
{
	private static Charset charset = Charset.forName("UTF-8");
	
	private static byte[] key = "samplecorp".getBytes(charset);

	// XORs every data byte with each key byte and joins the results as signed decimals separated by "-"
	public static String xorEncode(String postData)
	{
		Logger.error("", "" + postData);
		StringBuilder strBuilder = new StringBuilder();
		byte[] data = postData.getBytes(charset);
		
		for (int i = 0, j = data.length; i < j; i++) 
		{
			for (int k = 0, z = key.length; k < z; k++) 
			{
				data[i] = (byte) (data[i] ^ key[k]);
			}
			
			if (strBuilder.length() > 0)
				strBuilder.append("-");

			strBuilder.append(data[i]);
		}
		
		return strBuilder.toString();
	}
	
	
}
