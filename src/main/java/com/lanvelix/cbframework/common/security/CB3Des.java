/*
 * Encrypts and decrypts byte arrays with Triple DES, either in ECB mode with PKCS5 padding or in
 * CBC mode with an IV the caller supplies. The string-key overloads check their inputs, pad the
 * three key parts and join them into one UTF-8 key, then hand off to the byte-key ECB methods.
 * Each byte-key method builds a fresh key and cipher per call. It logs any failure through
 * CBLogger and returns null instead of throwing, so callers must check for null.
 */
package com.lanvelix.cbframework.common.security;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.log.CBLogger;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CB3Des
{
	public static byte[] decrypt(byte[] input, String key1, String key2, String key3) throws CBInvalidParameterException
	{
		byte result[] = null;
		// Null or empty input, or any null or empty key part, is rejected with code MPSE004 before
		// any cipher work.
		if(input == null || input.length < 1 || key1 == null || key1.length() < 1 || key2 == null || key2.length() < 1 || key3 == null || key3.length() < 1)
			throw new CBInvalidParameterException("MPSE004");
		// each key part is right-padded with '0' to at least 8 characters
		if(key1.length() < 8)
		{
			StringBuffer rdmVal = new StringBuffer();
			for(int i = 0; i < 8 - key1.length(); i++)
				rdmVal.append("0");

			key1 = (new StringBuilder()).append(key1).append(rdmVal.toString()).toString();
		}
		if(key2.length() < 8)
		{
			StringBuffer rdmVal = new StringBuffer();
			for(int i = 0; i < 8 - key2.length(); i++)
				rdmVal.append("0");

			key2 = (new StringBuilder()).append(key2).append(rdmVal.toString()).toString();
		}
		if(key3.length() < 8)
		{
			StringBuffer rdmVal = new StringBuffer();
			for(int i = 0; i < 8 - key3.length(); i++)
				rdmVal.append("0");

			key3 = (new StringBuilder()).append(key3).append(rdmVal.toString()).toString();
		}
		try
		{
			// Each part is now at least 8 characters and every character takes at least one UTF-8
			// byte, so the joined key always has the 24 bytes DESedeKeySpec needs. Only the first
			// 24 bytes are used, so a part longer than 8 characters pushes later parts out: a
			// 10-character key1 leaves room for just 14 bytes of key2 and key3. "UTF8" here and
			// "UTF-8" in encrypt name the same charset in Java, so both directions derive the same
			// key.
			result = decrypt(input, (new StringBuilder()).append(key1).append(key2).append(key3).toString().getBytes("UTF8"));
		}
		catch(UnsupportedEncodingException e)
		{
			CBLogger.t(e);
		}
		return result;
	}

	public static byte[] decrypt(byte[] src, byte[] key)
	{
		byte results[] = null;
		SecretKey deskey = null;
		try
		{
			// A key shorter than 24 bytes, the wrong key, or ciphertext whose length is not a
			// multiple of 8 or whose padding fails to check makes the cipher throw; the catch
			// turns that into a null result.
			DESedeKeySpec spec = new DESedeKeySpec(key);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			deskey = keyfactory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			results = cipher.doFinal(src);
		}
		catch(Exception ex)
		{
			CBLogger.t(ex);
		}
		return results;
	}
	
	public static byte[] decrypt_cbc(byte[] src, byte[] key, byte[] vi)
	{
		byte results[] = null;
		SecretKey deskey = null;
		try{			
			DESedeKeySpec spec = new DESedeKeySpec(key);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			deskey = keyfactory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// The IV must be 8 bytes, the DESede block size, and must equal the one given to
			// encrypt_cbc; an IV of a different length fails and yields null.
			cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(vi));
			results = cipher.doFinal(src);
		} catch (Exception ex) {
			CBLogger.t(ex);
		}
		return results;
	}

	public static byte[] encrypt(byte[] input, String key1, String key2, String key3)
		throws CBInvalidParameterException
	{
		byte result[] = null;
		// Applies the same checks as decrypt, but reports failures with code MPSE003.
		if(input == null || input.length <= 0 || key1 == null || key1.length() < 1 || key2 == null || key2.length() < 1 || key3 == null || key3.length() < 1)
			throw new CBInvalidParameterException("MPSE003");
		// each key part is right-padded with '0' to at least 8 characters
		if(key1.length() < 8)
		{
			StringBuffer rdmVal = new StringBuffer();
			for(int i = 0; i < 8 - key1.length(); i++)
				rdmVal.append("0");

			key1 = (new StringBuilder()).append(key1).append(rdmVal.toString()).toString();
		}
		if(key2.length() < 8)
		{
			StringBuffer rdmVal = new StringBuffer();
			for(int i = 0; i < 8 - key2.length(); i++)
				rdmVal.append("0");

			key2 = (new StringBuilder()).append(key2).append(rdmVal.toString()).toString();
		}
		if(key3.length() < 8)
		{
			StringBuffer rdmVal = new StringBuffer();
			for(int i = 0; i < 8 - key3.length(); i++)
				rdmVal.append("0");

			key3 = (new StringBuilder()).append(key3).append(rdmVal.toString()).toString();
		}
		try
		{
			result = encrypt(input, (new StringBuilder()).append(key1).append(key2).append(key3).toString().getBytes("UTF-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			CBLogger.t(e);
		}
		return result;
	}

	public static byte[] encrypt(byte[] src, byte[] key)
	{
		byte encrypt_result[] = null;
		SecretKey deskey = null;
		try
		{
			DESedeKeySpec spec = new DESedeKeySpec(key);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			deskey = keyfactory.generateSecret(spec);
			// PKCS5 padding always adds 1 to 8 bytes, so 10 bytes of input give 16 bytes of output
			// and 16 bytes give 24.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			encrypt_result = cipher.doFinal(src);
		}
		catch(Exception ex)
		{
			CBLogger.t(ex);
		}
		return encrypt_result;
	}

	public static byte[] encrypt_cbc(byte[] src, byte[] key, byte[] vi)
	{
		byte encrypt_result[] = null;
		SecretKey deskey = null;
		try
		{
			DESedeKeySpec spec = new DESedeKeySpec(key);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			deskey = keyfactory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// The output follows the same padding rule as encrypt. The IV is not stored in the
			// result, so the caller must keep it to pass to decrypt_cbc.
			cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(vi));
			encrypt_result = cipher.doFinal(src);
		}
		catch(Exception e)
		{
			CBLogger.t(e);
		}
		return encrypt_result;
	}
}
