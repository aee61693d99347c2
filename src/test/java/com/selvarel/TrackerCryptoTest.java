package com.selvarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.alveto.HmacSigner;
import com.sm.util.GzipCompressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second tracker's crypto helpers: what they produce opens again with the other half. */
@RunWith(RobolectricTestRunner.class)
public class TrackerCryptoTest {

	/**
	 * A record as RequestEncryptor seals it: DES (zero-padded) under a random key that goes RSA-encrypted
	 * to the holder of the private key, with the plain length and the md5's last md5Length hex digits.
	 */
	@Test
	public void requestRecordOpensWithThePrivateKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		byte[] publicKey = Base64.encode(pair.getPublic().getEncoded(), Base64.DEFAULT);
		byte[] plain = "{\"event\":\"start\",\"time\":1}".getBytes("utf-8");

		RequestEncryptor encryptor = new RequestEncryptor(publicKey, "qwertyui", 8);
		JSONObject record = new JSONObject(new String(encryptor.encrypt(plain), "utf-8"));

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		byte[] desKey = rsa.doFinal(Base64.decode(encryptor.getEncryptedKey(), Base64.NO_WRAP));
		assertEquals(8, desKey.length);
		Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)),
				new IvParameterSpec("qwertyui".getBytes("utf-8")));
		byte[] padded = des.doFinal(Base64.decode(record.getString("data"), Base64.NO_WRAP));
		assertEquals(32, padded.length);
		int length = Integer.parseInt(record.getString("datalength"));
		assertArrayEquals(plain, Arrays.copyOf(padded, length));
		assertArrayEquals(new byte[padded.length - length], Arrays.copyOfRange(padded, length, padded.length));
		String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(plain)));
		assertEquals(md5.substring(24), record.getString("md5"));
	}

	@Test(expected = java.io.IOException.class)
	public void aKeyThatIsNotAnRsaPublicKeyIsRefused() throws Exception {
		new RsaEncryptor(Base64.encodeToString("not a key".getBytes("utf-8"), Base64.NO_WRAP));
	}

	/** RFC 2202 test case 2 of HMAC-SHA1, in Base64 */
	@Test
	public void signsWithHmacSha1() throws Exception {
		assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=",
				new HmacSigner().sign("what do ya want for nothing?".getBytes("utf-8"), "Jefe".getBytes("utf-8")));
	}

	@Test
	public void gzipRoundTripAndTheByteCut() throws Exception {
		byte[] body = "[\"{\\\"records\\\":[]}\"]".getBytes("utf-8");
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(GzipCompressor.gzip(body)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		assertArrayEquals(body, out.toByteArray());
		assertArrayEquals(Arrays.copyOf(body, 4), GzipCompressor.truncate(body, 4));
	}
}
