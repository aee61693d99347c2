package com.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XorCodecTest {

	@Test
	public void encodesEachByteAsSignedDecimalXoredWithEveryKeyByte() {
		byte fold = 0;
		for (byte k : "samplecorp".getBytes(StandardCharsets.UTF_8)) {
			fold ^= k;
		}
		String text = "Pay 100\u00e9";
		Matcher parts = Pattern.compile("(?:^|-)(-?\\d+)").matcher(XorCodec.xorEncode(text));
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		for (byte b : plain) {
			assertTrue(parts.find());
			assertEquals((byte) (b ^ fold), Byte.parseByte(parts.group(1)));
		}
		assertFalse(parts.find());
	}
}
