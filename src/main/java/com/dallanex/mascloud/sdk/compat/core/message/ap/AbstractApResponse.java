/*
 * Response counterpart that carries the same two identifiers as the request and prints them ahead
 * of subclass fields and the outcome.
 */
package com.dallanex.mascloud.sdk.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 圆周响应抽象类
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractApResponse extends AbstractResponse implements
		ApResponse {
	// 圆周的智能端标识
	private String apId;

	// 圆周发给智能端的请求消息对应的智能端的响应消息标识
	private String apReqId;

	public AbstractApResponse() {
		super();
	}

	public AbstractApResponse(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	public String getApId() {
		return apId;
	}

	public void setApId(String apId) {
		this.apId = apId;
	}

	public String getApReqId() {
		return apReqId;
	}

	public void setApReqId(String apReqId) {
		this.apReqId = apReqId;
	}

	@Override
	public String toString() {
		ToStringBuilder tsb = new ToStringBuilder(this,
				SDKToStringStyle.getInstance());
		tsb.append("apId", apId);
		tsb.append("apReqId", apReqId);
		// Subclass fields go between the ids and the success flag, for example apId, apReqId,
		// msgId, success.
		toString0(tsb);
		tsb.append("success", success);
		// The code is printed only on failure and the message never is, so a successful response
		// shows success=true with no code.
		if (!isSuccess()) {
			tsb.append("code", rspcod);
		}
		return tsb.toString();
	}

	protected void toString0(ToStringBuilder tsb) {

	}
}
