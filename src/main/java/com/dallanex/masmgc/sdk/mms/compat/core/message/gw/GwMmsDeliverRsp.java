/*
 * Acknowledges an upward MMS. The originating request goes to the base response, and toString0
 * reads the sender's mobile back from it.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.GwMessage;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关上行MMS应答
 */
public class GwMmsDeliverRsp extends AbstractGwResponse implements GwMessage {

	public static final String msgType = GwMmsDeliverRsp.class.getSimpleName();

	public String getMsgType() {
		return msgType;
	}

	public GwMmsDeliverRsp() {
	}

	public GwMmsDeliverRsp(Request request, boolean success, String rspcod,
			String rspmsg) {
		super(request, success, rspcod, rspmsg);
	}

	@Override
	protected void toString0(ToStringBuilder tsb) {
		GwMmsDeliverReq req = (GwMmsDeliverReq) this.getRequest();
		// A response built with the no-argument constructor may have no request, and then nothing
		// is appended.
		if (req != null) {
			tsb.append("mobile", req.getMobile());
		}
	}
}
