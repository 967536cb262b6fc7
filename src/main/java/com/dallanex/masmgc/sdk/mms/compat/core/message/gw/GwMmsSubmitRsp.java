/*
 * Answers a gateway MMS submit with the id the gateway assigned. It links back to the
 * GwMmsSubmitReq so its log line can add the AP message details and the time since submission.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwResponse;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关MMS提交应答
 */
public class GwMmsSubmitRsp extends AbstractGwResponse {

	public static final String msgType = GwMmsSubmitRsp.class.getSimpleName();

	public String getMsgType() {
		return msgType;
	}

	public GwMmsSubmitRsp() {
	}

	public GwMmsSubmitRsp(Request request, boolean success, String rspcod, String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	private String gwMsgId;

	public String getGwMsgId() {
		return gwMsgId;
	}

	public void setGwMsgId(String gwMsgId) {
		this.gwMsgId = gwMsgId;
	}

	@Override
	public void toString0(ToStringBuilder tsb) {
		tsb.append("gwMsgId", this.gwMsgId);
		// The request or its submit may be absent, and then only gwMsgId is logged.
		GwMmsSubmitReq req = (GwMmsSubmitReq) this.getRequest();
		if (req != null && req.getSubmit() != null) {
			ApMmsSubmitReq submit = req.getSubmit();
			tsb.append("msgId", submit.getMsgId());
			tsb.append("mobile", submit.getMobiles());
			tsb.append("apId", submit.getApId());
			tsb.append("apReqId", submit.getApReqId());
			// Milliseconds from gwSubmitTime to when this string is built, e.g. a submit time of
			// 1000 and a current time of 1350 give 350.
			tsb.append("delay", System.currentTimeMillis()
					- req.getGwSubmitTime());
		}
	}
}
