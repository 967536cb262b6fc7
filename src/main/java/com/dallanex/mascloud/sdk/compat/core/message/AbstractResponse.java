/*
 * Base response holding a success flag, a response code and message, and a link back to the
 * request that produced it. Constructors route through the setters, and setError turns a response
 * into a failure in one step. The request link is excluded from fastjson serialization in both
 * directions, so it is lost when a response goes through JSON.
 */
package com.dallanex.mascloud.sdk.compat.core.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallanex.mascloud.sdk.compat.core.fault.Err;

/**
 * 响应报文抽象
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractResponse extends AbstractMessage implements
		Response {

	// 处理是否成功
	protected boolean success;
	// 响应代码
	protected String rspcod;
	// 响应信息
	protected String rspmsg;
	// 关联的请求
	@JSONField(serialize = false, deserialize = false)
	protected Request request;

	public AbstractResponse() {
		// With no arguments the response starts successful, unlinked, with null code and message.
		this(null, true, null, null);
	}

	/**
	 * 响应报文抽象类构造函数
	 * 
	 * @param request 请求
	 * @param success 是否成功
	 * @param rspcod 响应代码
	 * @param rspmsg 响应消息
	 */
	public AbstractResponse(Request request, boolean success, String rspcod,
			String rspmsg) {
		super();
		this.setRequest(request);
		this.setSuccess(success);
		this.setRspcod(rspcod);
		this.setRspmsg(rspmsg);
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getRspcod() {
		return rspcod;
	}

	public void setRspcod(String rspcod) {
		this.rspcod = rspcod;
	}

	public String getRspmsg() {
		return rspmsg;
	}

	public void setRspmsg(String rspmsg) {
		this.rspmsg = rspmsg;
	}

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	/**
	 * 设置错误
	 * 
	 * @param err 待设置的错误
	 */
	public void setError(Err err) {
		// err must be non-null or a NullPointerException is thrown; success is forced to false
		// whatever the code holds.
		this.success = false;
		this.rspcod = err.getReason();
		this.rspmsg = err.getMsg();
	}
}
