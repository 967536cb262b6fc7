/*
 * Response paired with GwDeliverReq. The no-argument constructor leaves every field at its
 * default, and the four-argument one hands the request and outcome to AbstractGwResponse.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw.impl;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwResponse;

/** 网关响应-上行短信 */
@SuppressWarnings("serial")
public class GwDeliverRsp extends AbstractGwResponse {

	/**
	 * Evaluates to "GwDeliverRsp", which getMsgType returns.
	 */
	public static final String TYPE = GwDeliverRsp.class.getSimpleName();

	public GwDeliverRsp() {
	}

	public GwDeliverRsp(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	@Override
	public String getMsgType() {
		return TYPE;
	}
}
