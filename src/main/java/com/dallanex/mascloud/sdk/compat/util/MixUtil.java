/*
 * Small helpers for directories, ids, quiet closing and URL joining.
 */
package com.dallanex.mascloud.sdk.compat.util;

import java.io.Closeable;
import java.io.File;
import java.util.UUID;

/**
 * 杂项工具
 * 
 */
public class MixUtil {

	public static void mkdirs(String dir) {
		// The boolean result is ignored, so a failure to create the directory is not reported.
		new File(dir).mkdirs();
	}

	public static String uuid() {
		// Yields 32 hex characters, the UUID with its dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void safeClose(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			// Exceptions from close are swallowed; a null argument is a no-op.
			c.close();
		} catch (Exception ignore) {
		}
	}

	/**
	 * 拼接基础地址与路径, 之间只保留一个'/'
	 */
	public static String mergeUrl(String baseUrl, String path) {
		if (baseUrl.endsWith("/")) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		}
		return path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
	}
}
