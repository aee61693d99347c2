/*
 * Loads an X.509 certificate and an encrypted license from raw resources once, when the enum is
 * first used, and serves them as a KeyProvider. The certificate supplies the RSA public key. The
 * license bytes are run through CipherUtil in decrypt mode and kept for signLicense. digestToHex
 * is a static helper that does not touch this state.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CipherUtil;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.common.util.XorCipher;
import com.lanvelix.cbframework.log.CBLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * 证书密钥库
 * 
 */
public enum CertificateKeyStore implements KeyProvider {
  INSTANCE;

  private byte[] license;
  private RSAPublicKey publicKey;

  private CertificateKeyStore() {
    try {
      // 加载证书,用于获取公钥
      InputStream keyCert = FrameworkManager2.getApplication().getResources().openRawResource(R.raw.cbframework_cert);
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      Certificate keyCertificate = factory.generateCertificate(keyCert);
      // The cast throws ClassCastException if the certificate key is not RSA; like any failure in
      // this block it is logged via CBLogger, and fields not yet assigned stay null.
      publicKey = (RSAPublicKey)keyCertificate.getPublicKey();
      // 公钥取出来了 接下来把license文件读取出来
      InputStream licenseCedStream = FrameworkManager2.getApplication().getResources().openRawResource(R.raw.cbframework_license);
      byte[] licenseCedBytes = IoUtil.readBytes(licenseCedStream, true);
      license = CipherUtil.transform(Cipher.DECRYPT_MODE, licenseCedBytes);
    } catch (Exception e) {
      CBLogger.t(e);
    }
  }

  /**
   * 获得摘要(HASH)的十六进制表示串
   * 
   * @param bytes 要求摘要的数据
   */
  public static String digestToHex(String prefix, byte[] bytes) {
    // Joins the prefix bytes and the data, skipping either one when null, transforms the result
    // with CipherUtil in encrypt mode and hex-encodes it; any exception is logged and yields an
    // empty string.
    ByteArrayOutputStream output = null;
    try {
      output = new ByteArrayOutputStream();
      if (prefix != null) {
        // getBytes uses the platform default charset.
        output.write(prefix.getBytes());
      }
      if (bytes != null) {
        output.write(bytes);
      }
      return CBConverter.bytesToHex(CipherUtil.transform(Cipher.ENCRYPT_MODE, output.toByteArray()));
    } catch (Exception ex) {
      CBLogger.t(ex);
      return "";
    } finally {
      IoUtil.closeQuietly(output);
    }
  }

  /**
   * 获取证书中的公钥
   */
  @Override
  public RSAPublicKey getPublicKey2() {
    return getPublicKey3(null);
  }

  public RSAPublicKey getPublicKey3(String alias) {
    // The alias is ignored; every call returns the key loaded from the certificate.
    return publicKey;
  }

  /**
   * 获取私钥
   */
  @Override
  public RSAPrivateKey getPrivateKey() {
    return getPrivateKey(null);
  }

  public RSAPrivateKey getPrivateKey(String user) {
    return null;
  }

  /**
   * 用License对数据进行签名
   * 
   * @param data 需要签名的数据
   */
  public byte[] signLicense(String data) {
    // Combines the decrypted license bytes with data through XorCipher.xor.
    return XorCipher.xor(license, data);
  }
}
