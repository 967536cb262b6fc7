/*
 * Acknowledges an ApMmsReportReq with a success flag, a response code and a message kept by the
 * parent class. Its string form shows the gateway message id, mobile and gateway identifiers taken
 * from the report in the originating request.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ApMmsReportRsp extends AbstractApResponse implements ApMessage {

    public static final String msgType = ApMmsReportRsp.class.getSimpleName();

    public ApMmsReportRsp() {}

    public ApMmsReportRsp(Request request, boolean success, String rspcod, String rspmsg) {
        super(request, success, rspcod, rspmsg);
    }

    @Override
    public String getMsgType() {
        return msgType;
    }

    @Override
    protected void toString0(ToStringBuilder tsb) {
        // The cast assumes the stored request is an ApMmsReportReq. With no request, or a request
        // without a report, nothing is appended.
        GwMmsReportReq req = getRequest() == null ? null : ((ApMmsReportReq)getRequest()).getReport();
        if (req != null) {
            tsb.append("gwMsgId", req.getGwMsgId());
            tsb.append("mobile", req.getMobile());
            tsb.append("gwId", req.getGwId());
            tsb.append("gwReqId", req.getGwReqId());
        }
    }

}
