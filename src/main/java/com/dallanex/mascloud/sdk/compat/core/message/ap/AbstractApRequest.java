/*
 * Adds the two smart-terminal identifiers to every request, copies them into each response it
 * creates, and builds a shared string form that subclasses extend through toString0.
 */
package com.dallanex.mascloud.sdk.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;
import com.dallanex.mascloud.sdk.compat.core.message.AbstractRequest;
import com.dallanex.mascloud.sdk.compat.core.message.Response;
import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 圆周对象抽象类
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractApRequest extends AbstractRequest implements
		ApRequest {

	// 圆周的智能端标识
	private String apId;

	// 圆周发给智能端的请求消息对应的智能端的响应消息标识
	private String apReqId;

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
	public Response newResponse(boolean success, Err error) {
		// The base no-argument newResponse also lands here through dispatch, so both overloads
		// copy the ids; the cast requires each subclass's newResponse0 to return an
		// AbstractApResponse.
		AbstractApResponse response = (AbstractApResponse) super.newResponse(
				success, error);
		response.setApId(apId);
		response.setApReqId(apReqId);
		return response;
	}

	@Override
	public String toString() {
		ToStringBuilder tsb = new ToStringBuilder(this,
				SDKToStringStyle.getInstance());
		tsb.append("apId", apId);
		tsb.append("apReqId", apReqId);
		toString0(tsb);
		return tsb.toString();
	}
	
	public void toString0(ToStringBuilder tsb){
		
	}
}
