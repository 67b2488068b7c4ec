/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.nortetix.sdk.util;

import java.security.MessageDigest;

public class MD5Util {

	/** text 按 charset 编码后的 MD5，小写十六进制 */
	public static String MD5Encode(String text, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a byte such as -1 into 255, printed as ff, and %02x pads
				// 10 to 0a, so each byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
