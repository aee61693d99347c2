/*
 * Reads a file that ends with an RSA signature over its own bytes and checks that signature
 * against the configured public key. Depending on the extension, the signature is stored as raw
 * bytes or as Base64 text inside a trailing comment, and a short trailer comes just before it. The
 * constructor finds both, decrypts the signature, compares it with a digest of everything before
 * it and exposes the outcome through the getters. The content stream excludes both the trailer and
 * the signature.
 */
package com.lanvelix.cbframework.template;

import com.lanvelix.cbframework.common.security.CBRSA;
import com.lanvelix.cbframework.common.util.ByteArrays;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CipherUtil;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.common.util.MacAddressUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CertificateKeyStore;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.Locale;

public class SignedResource {

	private int hashType;
	private boolean verified = false;
	private InputStream content;
	private String hash;
	private String checksum;
	private byte[] trailer;

	public SignedResource(String filepath) {
		this(filepath, 1);
	}

	/**
	 * hashType selects the digest passed to CipherUtil.digestStream; the one-argument constructor
	 * uses 1.
	 */
	public SignedResource(String filepath, int hashType) {
		try {
			this.hashType = hashType;
			byte[] data = FileUtil2.readBytes(filepath);
			// A missing file leaves verified false and the other fields null.
			if (data == null) {
				CBLogger.d("local file not exist: " + filepath);
				return;
			}

			String commentStart = null;
			String commentEnd = null;

			// Extensions .js, .json, .css and .xml use a text comment; any other file takes the
			// binary path below.
			String fileext = filepath.toLowerCase(Locale.CHINA);
			if (fileext.endsWith(".js")) {
				commentStart = "//";
				commentEnd = "";
			} else if (fileext.endsWith(".json")) {
				commentStart = "/*";
				commentEnd = "*/";
			} else if (fileext.endsWith(".css")) {
				commentStart = "/*";
				commentEnd = "*/";

				// 文件以*/结尾时，签名后跟有注释结束符
				if (0x2A == data[data.length - 2]
						&& 0x2F == data[data.length - 1])
					; // 不进行处理
				else
					commentEnd = "";
			} else if (fileext.endsWith(".xml")) {
				commentStart = "<!--";
				commentEnd = "-->";
			}

			// The signature length in bytes equals the modulus size, e.g. 256 for a 2048-bit key.
			int signlen = CertificateKeyStore.INSTANCE.getPublicKey2()
					.getModulus().bitLength() / 8;
			byte[] signature;
			int start;
			int contentEnd;

			if (commentStart == null) {
				// 二进制签名直接附在文件末尾，其前为6字节的尾部数据
				signature = new byte[signlen];
				start = data.length - signlen;
				System.arraycopy(data, start, signature, 0, signlen);

				trailer = new byte[6];
				contentEnd = start - trailer.length;
				System.arraycopy(data, contentEnd, trailer, 0,
						trailer.length);
			} else {
				// 签名以Base64形式写在注释中，其前为8字节Base64编码的尾部数据
				int commentLen = commentEnd != null ? commentEnd.length() : 0;
				int bzeLen = signlen / 3 + (signlen % 3 != 0 ? 1 : 0);
				int b64Len = bzeLen * 4;
				byte[] bytes = new byte[b64Len];
				start = data.length - b64Len - commentLen;
				System.arraycopy(data, start, bytes, 0, b64Len);
				signature = CBConverter.base64ToBytes(new String(bytes));

				trailer = new byte[8];
				contentEnd = start - trailer.length;
				System.arraycopy(data, contentEnd, trailer, 0,
						trailer.length);
				// Eight Base64 characters decode to six bytes, the same trailer size as in the
				// binary layout.
				trailer = CBConverter.base64ToBytes(new String(trailer));
			}

			checksum = MacAddressUtil.formatMacAddress(trailer);

			signature = CBRSA.decrypt(CertificateKeyStore.INSTANCE
					.getPublicKey2(), signature);
			// The signed range is data[0, start), which includes the trailer but not the signature
			// or the closing comment marker.
			verified = verifyContent(data, start, signature);

			// content is set last, so it stays null if any earlier step threw.
			content = new ByteArrayInputStream(data, 0, contentEnd);
		} catch (Exception e) {
			// Any parse or crypto failure, such as a file shorter than the expected signature, is
			// logged and leaves verified false.
			CBLogger.d("Parse resource file error: " + filepath);
			CBLogger.t(e);
		}
	}

	/**
	 * Also stores the hex digest in hash whether or not the comparison succeeds; ResourceLoader
	 * compares that value with the manifest's expected hash.
	 */
	private boolean verifyContent(byte[] data, int datalen, byte[] signature)
			throws Exception {
		// 取得待验签内容的hash值
		InputStream dataStream = new ByteArrayInputStream(data, 0, datalen);
		byte[] bytes = CipherUtil.digestStream(hashType, dataStream);
		hash = CBConverter.bytesToHex(bytes);
		IoUtil.closeQuietly((Closeable) dataStream);

		// 比较摘要是否与签名中的值相等
		byte[] bInDigital = signature;

		return ByteArrays.equals(bytes, bInDigital, false);
	}

	public String getChecksum() {
		return checksum;
	}

	public String getHash() {
		return hash;
	}

	public byte[] getTrailer() {
		return trailer;
	}

	public InputStream getContent() {
		return content;
	}

	public boolean isVerified() {
		return verified;
	}
}
