/*
 * Encodes bytes as uppercase hex, two characters per byte; for example, bytes 0x0a and 0xff give
 * "0AFF".
 */
package com.dallanex.mascloud.sdk.compat.util;

import org.apache.commons.codec.binary.Hex;

/**
 * 十六进制输出
 * 
 */
public class HexDumper {

	public static String getHexdump(byte[] bytes) {
		return Hex.encodeHexString(bytes, false);
	}
}
