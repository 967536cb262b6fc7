/*
 * Response to an inbound-message delivery that adds the message id copied from the request,
 * printed between the terminal identifiers and the success flag.
 */
package com.dallanex.mascloud.sdk.compat.core.message.ap.impl;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 响应-向智能端下发上行短信 */
@SuppressWarnings("serial")
public class ApDeliverRsp extends AbstractApResponse implements ApMessage {
	/**
	 * Resolves to "ApDeliverRsp", which getMsgType returns.
	 */
	public static final String TYPE = ApDeliverRsp.class.getSimpleName();

	/**
	 * Filled from the request's msgId by ApDeliverReq.newResponse0; the constructors leave it
	 * null.
	 */
	private String msgId; //短信Id

	public ApDeliverRsp() {
		super();
	}

	public ApDeliverRsp(Request request, boolean success, String rspcod,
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
		tsb.append("msgId", msgId);
	}
}
