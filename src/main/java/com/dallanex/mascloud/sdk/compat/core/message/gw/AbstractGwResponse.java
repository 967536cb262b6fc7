/*
 * Base for gateway responses, holding the same gateway id and request number as the request.
 * toString prints those two values, then subclass fields from toString0, then success, and the
 * response code only on failure.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关响应抽象类
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractGwResponse extends AbstractResponse implements
		GwMessage {
	// 网关标识
	private String gwId;

	// 网关请求号
	private String gwReqId;

	public AbstractGwResponse() {
		super();
	}

	/**
	 * Passes the request and the outcome to the superclass. gwId and gwReqId are left null here;
	 * AbstractGwRequest.newResponse sets them after construction.
	 */
	public AbstractGwResponse(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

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
	public String toString() {
		ToStringBuilder tsb = new ToStringBuilder(this,
				SDKToStringStyle.getInstance());
		tsb.append("gwId", gwId);
		tsb.append("gwReqId", gwReqId);
		toString0(tsb);
		tsb.append("success", success);
		// The code is added only for failures. For example, a response with success false and
		// rspcod "E1" ends with success=false and code=E1, while a successful one shows only
		// success=true.
		if (!isSuccess()) {
			tsb.append("code", rspcod);
		}
		return tsb.toString();
	}

	protected void toString0(ToStringBuilder tsb) {

	}
}
