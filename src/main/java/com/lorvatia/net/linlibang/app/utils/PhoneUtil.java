package com.lorvatia.net.linlibang.app.utils;

/**
 * Phone number checks.
 */
public class PhoneUtil {

	private PhoneUtil() {
	}

	/** True for an 11-digit mobile number starting with 1. */
	public static boolean isPhoneNum(String number) {
		return number != null && number.matches("1\\d{10}");
	}
}
