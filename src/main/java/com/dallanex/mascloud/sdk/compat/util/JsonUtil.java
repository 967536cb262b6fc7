/*
 * Wraps fastjson to turn an object into JSON text and to parse JSON text into an instance of a
 * given class.
 */
package com.dallanex.mascloud.sdk.compat.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON转换
 * 
 */
public class JsonUtil {

	public static String toJsonString(Object o) {
		return JSON.toJSONString(o);
	}

	public static <T> T fromJsonString(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}
}
