/*
 * Checks that DDes turns text with non-ASCII characters into one Base64 run of at least 100
 * characters that decrypts back unchanged. It also checks that non-Base64 input, or Base64 that
 * does not decrypt, gives an empty string.
 */
package com.cytatra.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDesTest {

	@Test
	public void encryptsToOneLineOfBase64AndBackAndRejectsOtherText() {
		String text = "level 7, score 1200, ünïcode; ".repeat(4);
		String enc = DDes.getEncString(text);
		assertTrue(enc, enc.matches("[A-Za-z0-9+/]{100,}=*"));
		assertEquals(text, DDes.getDesString(enc));

		assertEquals("", DDes.getDesString("not base64!"));
		assertEquals("", DDes.getDesString("QUJD"));
	}
}
