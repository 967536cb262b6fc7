/*
 * Checked exception carrying an Err. Its message is the reason, a colon, then msg, e.g.
 * "IllegalState:" followed by the message. A null err throws NullPointerException.
 */
package com.dallanex.mascloud.sdk.compat.core.fault;

/**
 * 携带错误定义的异常
 * 
 */
@SuppressWarnings("serial")
public class Fault extends Exception {

	private final Err err;

	public Fault(Err err) {
		super(err.getReason() + ":" + err.getMsg());
		this.err = err;
	}

	public Err getErr() {
		return err;
	}
}
