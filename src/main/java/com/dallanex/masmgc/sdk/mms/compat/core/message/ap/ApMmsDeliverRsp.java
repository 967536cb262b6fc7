/*
 * Acknowledges an ApMmsDeliverReq with a success flag, a response code and a message, all kept by
 * the parent class. Its string form pulls the mobile and gateway identifiers from the deliver
 * wrapped in the originating request.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ApMmsDeliverRsp extends AbstractApResponse implements ApMessage {

    public static final String msgType = ApMmsDeliverRsp.class.getSimpleName();

    public ApMmsDeliverRsp() {}

    public ApMmsDeliverRsp(Request request, boolean success, String rspcod, String rspmsg) {
        super(request, success, rspcod, rspmsg);
    }

    @Override
    public String getMsgType() {
        return msgType;
    }

    @Override
    protected void toString0(ToStringBuilder tsb) {
        // The cast assumes the stored request is an ApMmsDeliverReq. A null request, or a request
        // with no deliver, adds no fields.
        GwMmsDeliverReq req = getRequest() == null ? null : ((ApMmsDeliverReq)getRequest()).getDeliver();
        if (req != null) {
            tsb.append("mobile", req.getMobile());
            tsb.append("gwId", req.getGwId());
            tsb.append("gwReqId", req.getGwReqId());
        }
    }

}
