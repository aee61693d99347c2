package com.lanvelix.cbframework.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CBConverterTest {

	@Test
	public void convertsBytesToHexAndBase64AndBack() throws Exception {
		byte[] bytes = { 0x00, (byte) 0xFF, 0x10, (byte) 0x80 };

		assertEquals("00FF1080", CBConverter.bytesToHex(bytes));
		assertEquals("AP8QgA==", CBConverter.bytesToBase64(bytes));
		assertArrayEquals(bytes, CBConverter.base64ToBytes("AP8QgA=="));
		try {
			CBConverter.base64ToBytes(null);
			fail();
		} catch (CBInvalidParameterException e) {
			assertEquals("MPCM002", e.getMessage());
		}
	}

	@Test
	public void comparesVersionsAndResourceTrailers() {
		assertTrue(MacAddressUtil.compareMacAddresses("1.10.0", "1.9.3") > 0);
		assertTrue(MacAddressUtil.compareMacAddresses("2.0", "2.0.1") < 0);
		assertEquals(0, MacAddressUtil.compareMacAddresses("3.1", "3.1"));

		byte[] trailer = { 0x0A, 0x1B, 0x2C, 0x3D, 0x4E, (byte) 0xF5 };
		assertEquals("0A:1B:2C:3D:4E:F5", MacAddressUtil.formatMacAddress(trailer));
		assertEquals(0, MacAddressUtil.compareMacAddresses(trailer, "0a:1b:2c:3d:4e:f5"));
		assertTrue(MacAddressUtil.compareMacAddresses(trailer, null) != 0);
	}
}
