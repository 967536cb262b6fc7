/*
 * Base for gateway requests that carry a gateway id and a gateway request number. newResponse
 * copies both onto the response that the superclass builds, so the reply carries the same
 * identifiers. toString prints them first, then whatever fields a subclass adds in toString0.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;
import com.dallanex.mascloud.sdk.compat.core.message.AbstractRequest;
import com.dallanex.mascloud.sdk.compat.core.message.Response;
import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关请求抽象类
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractGwRequest extends AbstractRequest implements
		GwRequest {

	// 网关标识
	private String gwId;

	// 网关请求号
	private String gwReqId;

	public String getGwId() {
		return gwId;
	}

	public void setGwId(String gwId) {
		this.gwId = gwId;
	}

	public String getGwReqId() {
		return gwReqId;
	}

	public void setGwReqId(String gwReqId) {
		this.gwReqId = gwReqId;
	}

	@Override
	public Response newResponse(boolean success, Err error) {
		// The cast requires the superclass call to produce an AbstractGwResponse. Any other
		// response type throws ClassCastException here.
		AbstractGwResponse response = (AbstractGwResponse) super.newResponse(
				success, error);
		response.setGwId(gwId);
		response.setGwReqId(gwReqId);
		return response;
	}

	@Override
	public String toString() {
		ToStringBuilder tsb = new ToStringBuilder(this,
				SDKToStringStyle.getInstance());
		tsb.append("gwId", gwId);
		tsb.append("gwReqId", gwReqId);
		toString0(tsb);
		return tsb.toString();
	}

	/**
	 * Empty hook. Subclasses override it to append their own fields after gwId and gwReqId.
	 */
	public void toString0(ToStringBuilder tsb) {

	}
}
