/*
 * Checks mainland mobile numbers. The number's prefix is stripped by
 * MarsMsgUtil.getNoPrefixMobileNumber, and the rest must be 11 digits starting with 1 followed by
 * a digit from 3 to 9, e.g. "13912345678".
 */
package com.dallanex.mascloud.sdk.compat.util;

import java.util.regex.Pattern;

/**
 * 手机号段: 大陆手机号码, 可带+86/0086前缀
 * 
 */
public class MobileSection {

	private static final MobileSection instance = new MobileSection();

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static MobileSection getInstance() {
		return instance;
	}

	private MobileSection() {
	}

	public boolean isMobile(String mobile) {
		// A null number returns false before the prefix helper is called.
		return mobile != null && MOBILE.matcher(MarsMsgUtil.getNoPrefixMobileNumber(mobile)).matches();
	}
}
