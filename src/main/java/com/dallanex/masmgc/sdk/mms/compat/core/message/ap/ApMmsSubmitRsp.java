/*
 * Acknowledges an ApMmsSubmitReq with a success flag, a response code and a message kept by the
 * parent class. Its string form shows the request's message id, its recipient list and how long
 * ago the request was submitted.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.Request;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApResponse;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ApMmsSubmitRsp extends AbstractApResponse {

    public static final String msgType = ApMmsSubmitRsp.class.getSimpleName();

    public ApMmsSubmitRsp() {}

    public ApMmsSubmitRsp(Request request, boolean success, String rspcod, String rspmsg) {
        super(request, success, rspcod, rspmsg);
    }

    @Override
    public String getMsgType() {
        return msgType;
    }

    @Override
    protected void toString0(ToStringBuilder tsb) {
        // Casting null yields null, so a response with no request skips the fields.
        ApMmsSubmitReq req = (ApMmsSubmitReq)getRequest();
        if (req != null) {
            tsb.append("msgId", req.getMsgId());
            tsb.append("mobile", req.getMobiles());
            // Gives the delay as the current time minus apSubmitTime, in milliseconds. For
            // example, a request stamped 1000 and logged at 1350 shows 350. An unset apSubmitTime
            // of 0 makes this the whole epoch time.
            tsb.append("delay", System.currentTimeMillis() - req.getApSubmitTime());
        }
    }

}
