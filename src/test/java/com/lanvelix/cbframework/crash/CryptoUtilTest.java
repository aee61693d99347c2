package com.lanvelix.cbframework.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

	@Test
	public void crashLogSurvivesAnEncryptDecryptRoundTripOnlyWithItsKey() {
		String report = "{\"crash\":{\"Exception_type\":\"java.lang.IllegalStateException\",\"diagnosis\":\"行1\\n行2\"}}";

		String sealed = CryptoUtil.encrypt(report, "CRASH_LOG_KEY");

		// 单行密文：CrashReporter按行读回时不丢内容
		assertFalse(sealed.contains("\n"));
		assertFalse(sealed.contains("Exception_type"));
		assertEquals(report, new String(CryptoUtil.decrypt(sealed, "CRASH_LOG_KEY"), StandardCharsets.UTF_8));
		byte[] wrong = CryptoUtil.decrypt(sealed, "OTHER_KEY");
		assertNotEquals(report, wrong == null ? null : new String(wrong, StandardCharsets.UTF_8));
	}
}
