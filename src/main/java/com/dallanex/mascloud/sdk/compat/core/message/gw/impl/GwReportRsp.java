/*
 * Response paired with GwReportReq. The no-argument constructor leaves every field at its default,
 * and the four-argument one hands the request and outcome to AbstractGwResponse.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw.impl;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwResponse;

/** 网关响应-短信状态报告 */
@SuppressWarnings("serial")
public class GwReportRsp extends AbstractGwResponse {

	/**
	 * Evaluates to "GwReportRsp", which getMsgType returns.
	 */
	public static final String TYPE = GwReportRsp.class.getSimpleName();

	public GwReportRsp() {
	}

	public GwReportRsp(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	@Override
	public String getMsgType() {
		return TYPE;
	}
}
