package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.Base64Util;
import com.lanvelix.cbframework.common.util.IoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信报文中的数据包，承载业务数据。
 * <p>JSON形式：{"packageType":1,"compressType":1,"encryptType":0,"data":"BASE64"}。
 * data为业务数据先压缩（compressType 1 = gzip，0 = 不压缩）、再加密（encryptType 1 = 3DES/ECB/PKCS5，
 * 密钥为会话密钥Service-Number的前24个字符；0 = 不加密）后的Base64文本；无业务数据时不含data。</p>
 */
public class CBDataPackage implements Serializable {

	public static final int COMPRESS_NONE = 0;
	public static final int COMPRESS_GZIP = 1;
	public static final int ENCRYPT_NONE = 0;
	public static final int ENCRYPT_3DES = 1;

	private int packageType;
	private int compressType = COMPRESS_GZIP;
	private int encryptType = ENCRYPT_NONE;
	private byte[] data;

	private transient PackageConfig packageConfig;
	private transient KeyProvider keyProvider;

	public CBDataPackage(PackageConfig packageConfig, KeyProvider keyProvider) {
		this.packageConfig = packageConfig;
		this.keyProvider = keyProvider;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public void setCompressType(int compressType) {
		this.compressType = compressType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * 业务数据（明文），无数据时为null
	 */
	public byte[] getData() {
		return data;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("packageType", packageType);
		json.put("compressType", compressType);
		json.put("encryptType", encryptType);
		if (data != null) {
			try {
				byte[] bytes = compressType == COMPRESS_GZIP ? gzip(data) : data;
				if (encryptType == ENCRYPT_3DES) {
					bytes = CB3Des.encrypt(bytes, sessionKey());
				}
				json.put("data", new String(Base64Util.encode(bytes), "UTF-8"));
			} catch (Exception e) {
				throw new JSONException("data package: " + e);
			}
		}
		return json;
	}

	public void parseJson(JSONObject json) throws CBParseException {
		packageType = json.optInt("packageType", packageType);
		compressType = json.optInt("compressType", COMPRESS_NONE);
		encryptType = json.optInt("encryptType", ENCRYPT_NONE);
		String text = json.optString("data", null);
		if (text == null) {
			data = null;
			return;
		}
		try {
			byte[] bytes = Base64Util.decode(text.getBytes("UTF-8"));
			if (encryptType == ENCRYPT_3DES) {
				bytes = CB3Des.decrypt(bytes, sessionKey());
			} else if (encryptType != ENCRYPT_NONE) {
				throw new CBParseException("MPSE005");
			}
			if (bytes == null) {
				throw new CBParseException("MPSE005");
			}
			data = compressType == COMPRESS_GZIP ? gunzip(bytes) : bytes;
		} catch (CBParseException e) {
			throw e;
		} catch (Exception e) {
			throw new CBParseException(e, "MPSE005");
		}
	}

	private byte[] sessionKey() throws CBParseException {
		String secret = packageConfig == null ? null : packageConfig.getAppSecret();
		if (secret == null || secret.length() < 24) {
			throw new CBParseException("MPSE004");
		}
		return secret.substring(0, 24).getBytes();
	}

	private static byte[] gzip(byte[] bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(bytes);
		gz.close();
		return out.toByteArray();
	}

	private static byte[] gunzip(byte[] bytes) throws Exception {
		return IoUtil.readBytes(new GZIPInputStream(new ByteArrayInputStream(bytes)), true);
	}
}
