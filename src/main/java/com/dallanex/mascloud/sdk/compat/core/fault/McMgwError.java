/*
 * Adds gateway-specific constants to Err. The private constructor means the only instances are the
 * constants declared here.
 */
package com.dallanex.mascloud.sdk.compat.core.fault;

/**
 * 彩信网关错误
 * 
 */
@SuppressWarnings("serial")
public class McMgwError extends Err {

	public static final McMgwError InvalidMessage = new McMgwError("InvalidMessage", "非法消息");

	private McMgwError(String reason, String msg) {
		super(reason, msg);
	}
}
