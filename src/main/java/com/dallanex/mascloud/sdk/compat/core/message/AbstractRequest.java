/*
 * Base for requests that tracks a priority and an attempt counter and builds matching responses;
 * both newResponse overloads funnel into newResponse0, which each subclass implements to create
 * its own response type.
 */
package com.dallanex.mascloud.sdk.compat.core.message;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;

/**
 * 抽象请求报文
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractRequest extends AbstractMessage implements
		Request {

	// 优先级
	private int pri;
	// 已尝试次数
	private int dup; 

	public AbstractRequest() {
		super();
	}

	/**
	 * 复制构造函数
	 */
	public AbstractRequest(AbstractRequest req) {
		super();
		// Only pri is taken from the source request; its attempt counter is not carried over.
		this.pri = req.pri;
		this.dup = 0; // 尝试次数,默认为0
	}

	public int getPri() {
		return pri;
	}

	public void setPri(int pri) {
		this.pri = pri;
	}

	/* (non-Javadoc)
	 * @see com.dallanex.mascloud.sdk.compat.core.message.Request#getFlowNumber()
	 */
	public int getFlowNumber() {
		// Fixed at 1 for every request that does not override it.
		return 1;
	}

	/**
	 * 获取发送次数
	 */
	public int getDup() {
		return this.dup;
	}

	/**
	 * 尝试次数+1
	 */
	public int incDup() {
		// Pre-increment, so the new count is returned: a request at 2 becomes 3 and returns 3.
		return ++dup;
	}

	/**
	 * 设置尝试次数
	 * 
	 * @param retryNums 尝试次数
	 */
	public void setDup(int retryNums) {
		this.dup = retryNums;
	}

	public Response newResponse() {
		return newResponse(true, null);
	}

	public Response newResponse(boolean success, Err error) {
		// A null error gives a response with null code and message; otherwise the code comes from
		// the error's reason and the message from its text.
		return (error == null) ? newResponse0(success, null, null)
				: newResponse0(success, error.getReason(), error.getMsg());
	}

	protected abstract AbstractResponse newResponse0(boolean success,
			String rspcod, String rspmsg);
}
