/*
 * Response to a status-report delivery; it carries the message id copied from the request by
 * ApReportReq.newResponse0 and prints it between the terminal identifiers and the success flag.
 */
package com.dallanex.mascloud.sdk.compat.core.message.ap.impl;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 圆周响应-向智能端下发状态报告 */
@SuppressWarnings("serial")
public class ApReportRsp extends AbstractApResponse implements ApMessage {

	/**
	 * Resolves to "ApReportRsp", the value getMsgType returns.
	 */
	public static final String TYPE = ApReportRsp.class.getSimpleName();
	private String msgId;
	public ApReportRsp() {
		super();
	}

	public ApReportRsp(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	@Override
	public String getMsgType() {
		return TYPE;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}


	@Override
	protected void toString0(ToStringBuilder tsb) {
		// Null when the response was built through the constructors alone.
		tsb.append("msgId", this.msgId);
	}
}
