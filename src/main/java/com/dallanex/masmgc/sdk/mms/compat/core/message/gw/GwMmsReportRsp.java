/*
 * Acknowledges a gateway status report. It keeps the originating GwMmsReportReq through the base
 * response, so toString0 can log that report's gateway message id and mobile.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.GwMessage;

import org.apache.commons.lang.builder.ToStringBuilder;

public class GwMmsReportRsp extends AbstractGwResponse implements GwMessage {

	public static final String msgType = GwMmsReportRsp.class.getSimpleName();

	public String getMsgType() {
		return msgType;
	}

	public GwMmsReportRsp() {
	}

	public GwMmsReportRsp(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	@Override
	protected void toString0(ToStringBuilder tsb) {
		// The cast expects the GwMmsReportReq that its newResponse0 supplies; a response with no
		// request logs nothing extra.
		GwMmsReportReq req = (GwMmsReportReq) this.getRequest();
		if (req != null) {
			tsb.append("gwMsgId", req.getGwMsgId());
			tsb.append("mobile", req.getMobile());
		}
	}
}
