package com.norrenor.android;

import java.security.SecureRandom;

/**
 * 字节与十六进制字符串的转换
 */
public final class ByteUtil {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Lower-case hex of every byte; callers upper-case it where they need to.
	 */
	public static String toHexString(byte[] bytes) {
		byte[] chars = new byte[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[i * 2] = NfcMainView.hexDigits[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = NfcMainView.hexDigits[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * The 4 random bytes that the token command carries.
	 */
	public static byte[] generateRandom() {
		byte[] bytes = new byte[4];
		random.nextBytes(bytes);
		return bytes;
	}
}
