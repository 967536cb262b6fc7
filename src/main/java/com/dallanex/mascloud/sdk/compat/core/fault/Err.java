/*
 * Defines named error constants, each pairing a short reason code with a readable message.
 * makeFault wraps one in a checked Fault, so code can throw it and a handler can read the same Err
 * back with getErr.
 */
package com.dallanex.mascloud.sdk.compat.core.fault;

import java.io.Serializable;

/**
 * 错误定义
 * 
 */
@SuppressWarnings("serial")
public class Err implements Serializable {

	public static final Err IllegalState = new Err("IllegalState", "状态非法");

	public static final Err QueueOverLimit = new Err("QueueOverLimit", "队列超过上限");

	// 错误原因代码
	private final String reason;
	// 错误信息
	private final String msg;

	/**
	 * Protected so that subclasses such as McMgwError can declare their own constants.
	 */
	protected Err(String reason, String msg) {
		this.reason = reason;
		this.msg = msg;
	}

	public String getReason() {
		return reason;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * 生成携带本错误的异常
	 */
	public Fault makeFault() {
		return new Fault(this);
	}
}
