/*
 * Wraps a gateway status report as an AP-side message. It adds msgId and submitApReqId and a set
 * of string extension properties. newResponse0 creates an ApMmsReportRsp tied back to this
 * request. toString0 writes msgId, submitApReqId, every extension property as its own field and,
 * when a report is present, the report's delivery details.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApRequest;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ApMmsReportReq extends AbstractApRequest implements ApMessage {

    public static final String msgType = ApMmsReportReq.class.getSimpleName();

    private GwMmsReportReq report;
    /**
     * Only stored and printed here, and set separately from the wrapped report.
     */
    private String msgId;
    private String submitApReqId;
    private Properties extProps = new Properties();

    public ApMmsReportReq() {}

    public ApMmsReportReq(GwMmsReportReq report) {
        this.report = report;
    }

    @Override
    public String getMsgType() {
        return msgType;
    }

    /**
     * @return the {@link #report}
     */
    public GwMmsReportReq getReport() {
        return report;
    }

    /**
     * @param report the {@link #report} to set
     */
    public void setReport(GwMmsReportReq report) {
        this.report = report;
    }

    /**
     * @return the {@link #msgId}
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * @param msgId the {@link #msgId} to set
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * @return the {@link #submitApReqId}
     */
    public String getSubmitApReqId() {
        return submitApReqId;
    }

    /**
     * @param submitApReqId the {@link #submitApReqId} to set
     */
    public void setSubmitApReqId(String submitApReqId) {
        this.submitApReqId = submitApReqId;
    }

    /**
     * @return the {@link #extProps}
     */
    public Properties getExtProps() {
        return extProps;
    }

    public String getProperty(String key) {
        return extProps == null ? null : extProps.getProperty(key);
    }

    /**
     * @param extProps the {@link #extProps} to set
     */
    public void setExtProps(Properties extProps) {
        // Copies rather than keeps the caller's Properties, so outside changes do not leak in. A
        // null argument yields an empty set.
        this.extProps = new Properties();
        if (extProps != null) this.extProps.putAll(extProps);
    }

    public void setProperty(String key, String value) {
        this.extProps.setProperty(key, value);
    }

    @Override
    protected AbstractResponse newResponse0(boolean success, String rspcod, String rspmsg) {
        // The response keeps this request so it can log the report's gateway message id, mobile
        // and gateway ids.
        return new ApMmsReportRsp(this, success, rspcod, rspmsg);
    }

    @Override
    public void toString0(ToStringBuilder tsb) {
        tsb.append("msgId", msgId);
        tsb.append("submitApReqId", submitApReqId);
        // Each entry is appended under its own key, so a property "a"="1" shows up as a=1 beside
        // the fixed fields. The order follows the Properties hash iteration.
        if (extProps != null && extProps.size() > 0) {
            for (Iterator<Map.Entry<Object, Object>> i = extProps.entrySet().iterator(); i.hasNext();) {
                Map.Entry<Object, Object> e = i.next();
                // The key is cast to String. Entries added through setProperty or setExtProps from
                // string keys satisfy this, but a non-String key put directly into getExtProps()
                // would throw ClassCastException.
                tsb.append((String)e.getKey(), e.getValue());
            }
        }
        GwMmsReportReq req = getReport();
        if (req != null) {
            tsb.append("gwMsgId", req.getGwMsgId());
            tsb.append("mobile", req.getMobile());
            tsb.append("destId", req.getDestId());
            tsb.append("deliverd", req.isDeliverd());
            // When isDeliverd is true the status reads "DELIVRD"; otherwise it shows
            // getDeliverStatus as it stands.
            tsb.append("status", req.isDeliverd() ? "DELIVRD" : req.getDeliverStatus());
            tsb.append("deliverText", req.getDeliverText());
            tsb.append("timestamp", req.getTimestamp());
        }
    }

}
