/*
 * Declares fixed byte sequences as public static arrays for other classes to read; nothing here
 * builds, checks or combines them.
 */
package com.norrenor.android;

public final class ByteConstants {
	public static final byte[] initBytes = new byte[] { 0x26, (byte) 0x01, (byte) 0x00 };
	public static final byte[] suffixTwo = new byte[] { 0x00, 0x02 };
	/**
	 * Has length zero, so copying or appending it adds no bytes.
	 */
	public static final byte[] emptyBytes = new byte[] { };
	/**
	 * The two-byte arrays from here to bytes44 have second bytes that run one apart, 0x20 up to
	 * 0x2C.
	 */
	public static final byte[] READ_BLOCK_HEADER = new byte[] { (byte) 0x02, (byte) 0x20 };
	public static final byte[] bytes233 = new byte[] { (byte) 0x02, (byte) 0x21 };
	/**
	 * This array and the ones after it up to bytes44 start with 0x00, except UID_HEADER, which
	 * starts with 0x22.
	 */
	public static final byte[] bytes34 = new byte[] { (byte) 0x00, (byte) 0x22 };
	public static final byte[] bytes35 = new byte[] { (byte) 0x00, (byte) 0x23 };
	public static final byte[] bytes36 = new byte[] { (byte) 0x00, (byte) 0x24 };
	public static final byte[] UID_HEADER = new byte[] { (byte) 0x22, (byte) 0x25 };
	public static final byte[] bytes38 = new byte[] { (byte) 0x00, (byte) 0x26 };
	public static final byte[] bytes39 = new byte[] { (byte) 0x00, (byte) 0x27 };
	public static final byte[] bytes40 = new byte[] { (byte) 0x00, (byte) 0x28 };
	public static final byte[] bytes41 = new byte[] { (byte) 0x00, (byte) 0x29 };
	public static final byte[] bytes42 = new byte[] { (byte) 0x00, (byte) 0x2A };
	public static final byte[] bytes43 = new byte[] { (byte) 0x00, (byte) 0x2B };
	public static final byte[] bytes44 = new byte[] { (byte) 0x00, (byte) 0x2C };
	/**
	 * These four arrays start with 0x12, then a second byte from 0xB0 to 0xB3, then 0x81; only the
	 * last adds a fourth byte.
	 */
	public static final byte[] TOKEN_HEADER = new byte[] { (byte) 0x12, (byte) 0xB2,
			(byte) 0x81 };
	public static final byte[] bytesNeg80 = new byte[] { (byte) 0x12, (byte) 0xB0,
			(byte) 0x81 };
	public static final byte[] bytesNeg79 = new byte[] { (byte) 0x12, (byte) 0xB1,
			(byte) 0x81 };
	public static final byte[] bytesWithTail = new byte[] { (byte) 0x12, (byte) 0xB3,
			(byte) 0x81, (byte) 0x02 };
}
