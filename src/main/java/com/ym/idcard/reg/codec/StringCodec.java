package com.ym.idcard.reg.codec;

import java.io.UnsupportedEncodingException;

/**
 * The string Codec class is use to handle all string related byte
 * operations.
 * 
 * 
 */
public class StringCodec {

	/**
	 * Convert bytes to string with the big5 charset.
	 * 
	 * @param data
	 *            The byte array to be converted to string.
	 * @return The string representation or empty string if any errors.
	 */
	public static String decodeBig5(byte[] data) {
		String value = "";
		try {
			data = stripCarriageReturns(data);
			if (null != data) {
				value = new String(data, "big5");
			}
		} catch (UnsupportedEncodingException e) {
		}
		// trim() removes the trailing 0x00 padding left by stripCarriageReturns, as well as any
		// edge whitespace.
		return value.trim();
	}

	/**
	 * Convert a string to UTF-8 encoded byte array with an additional NULL
	 * termination byte.
	 * 
	 * @param input
	 *            The input string to be encoded.
	 * @return The UTF-8 encoded byte array. The last byte of the array is NULL
	 *         termination byte.
	 */
	public static byte[] encodeUtf8(String input) {
		byte[] data = null;
		try {
			byte[] bytes = input.getBytes("utf-8");
			// A new array is zero-filled, so the extra last slot is the NUL terminator. For
			// example, "ab" becomes {0x61, 0x62, 0x00}.
			data = new byte[bytes.length + 1];
			for (int i = 0; i < bytes.length; i++) {
				data[i] = bytes[i];
			}
		} catch (UnsupportedEncodingException e) {
		}
		// Returns null only if the charset is unsupported. A null input throws before reaching
		// this line.
		return data;
	}

	/**
	 * Convert bytes to string with the GBK charset.
	 * 
	 * @param data
	 *            The byte array to be converted to string.
	 * @return The string representation or empty string if any errors.
	 */
	public static String decodeGbk(byte[] data) {
		String value = "";
		try {
			data = stripCarriageReturns(data);
			if (null != data) {
				value = new String(data, "GBK");
			}
		} catch (UnsupportedEncodingException e) {
		}
		// trim() removes the trailing 0x00 padding left by stripCarriageReturns, as well as any
		// edge whitespace.
		return value.trim();
	}

	/**
	 * Convert a string to Ascii encoded byte array with an additional NULL
	 * termination byte.
	 * 
	 * @param input
	 *            The input string to be encoded.
	 * @return The Ascii encoded byte array. The last byte of the array is NULL
	 *         termination byte.
	 */
	public static byte[] encodeAscii(String input) {
		byte[] data = null;
		try {
			byte[] bytes = input.getBytes("US-ASCII");
			// A new array is zero-filled, so the extra last slot is the NUL terminator. Characters
			// outside US-ASCII are replaced by '?' in the encoding.
			data = new byte[bytes.length + 1];
			for (int i = 0; i < bytes.length; i++) {
				data[i] = bytes[i];
			}
		} catch (UnsupportedEncodingException e) {
		}
		return data;
	}

	/**
	 * Remove the CRs (0x0D) in the input byte array, up to the first 0x00
	 * termination.
	 * 
	 * @param src
	 *            The byte array to have the CRs removed.
	 * @return The byte array with CRs removed.
	 */
	public static byte[] stripCarriageReturns(byte src[]) {
		// A null array gives -1 here, which the next line uses as an array size.
		int length = indexOfNul(src);
		// The copy keeps the full pre-NUL length, so each dropped CR leaves a trailing 0x00. For
		// example, {'A', 0x0D, 'B', 0x00, 'C'} scans 3 bytes and yields {'A', 'B', 0x00}.
		byte[] dest = new byte[length];
		int j = 0;
		for (int i = 0; i < length; i++) {
			if (src[i] != 0x0D) {
				dest[j++] = src[i];
			}
		}
		return dest;
	}

	/**
	 * Search a byte array for the 0x00 termination.
	 * 
	 * @param arr
	 *            Input byte array to search the termination within.
	 * @return The index of the 0x00 termination, the array length if there is
	 *         none, or -1 if the array is null.
	 */
	public static int indexOfNul(byte arr[]) {
		if (null == arr) {
			return -1;
		} else {
			int index = 0;
			int length = arr.length;
			// Stops at the first 0x00 or at the end of the array, so an array without a terminator
			// returns arr.length.
			while ((index < length) && (arr[index] != 0)) {
				index++;
			}
			return index;
		}
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void finalize() {
	}
}
