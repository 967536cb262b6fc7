/*
 * Delegates to commons-codec StringUtils to convert between bytes and strings, in a named charset
 * or in UTF-8. A null input returns null rather than throwing.
 */
package com.dallanex.mascloud.sdk.compat.util;

import org.apache.commons.codec.binary.StringUtils;

/**
 * 字符集转换, 不支持的字符集抛出IllegalStateException
 * 
 */
public class CharsetUtil {

	public static String newString(byte[] bytes, String charset) {
		return StringUtils.newString(bytes, charset);
	}

	public static byte[] getBytesUnchecked(String text, String charset) {
		return StringUtils.getBytesUnchecked(text, charset);
	}

	public static byte[] getBytesUtf8(String text) {
		return StringUtils.getBytesUtf8(text);
	}

	public static String newStringUtf8(byte[] bytes) {
		return StringUtils.newStringUtf8(bytes);
	}
}
