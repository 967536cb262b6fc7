/*
 * Wraps a gateway deliver request as an AP-side message, with a set of string extension
 * properties. newResponse0 builds an ApMmsDeliverRsp that keeps a reference back to this request,
 * and that response's toString0 reads the gateway fields from it. toString0 here adds a summary of
 * the wrapped deliver: the mobile, the destination, the subject and the attachment count and size.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApRequest;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;

import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ApMmsDeliverReq extends AbstractApRequest implements ApMessage {

    /**
     * Holds the simple class name, "ApMmsDeliverReq", which getMsgType returns as the type tag.
     */
    public static final String msgType = ApMmsDeliverReq.class.getSimpleName();

    private GwMmsDeliverReq deliver;
    private Properties extProps = new Properties();

    public ApMmsDeliverReq() {}

    public ApMmsDeliverReq(GwMmsDeliverReq deliver) {
        this.deliver = deliver;
    }

    @Override
    public String getMsgType() {
        return msgType;
    }

    /**
     * @return the {@link #deliver}
     */
    public GwMmsDeliverReq getDeliver() {
        return deliver;
    }

    /**
     * @param deliver the {@link #deliver} to set
     */
    public void setDeliver(GwMmsDeliverReq deliver) {
        this.deliver = deliver;
    }

    /**
     * @return the {@link #extProps}
     */
    public Properties getExtProps() {
        return extProps;
    }
    
    /**
     * Returns null for a missing key, or when extProps is null.
     */
    public String getProperty(String key) {
        return extProps == null ? null : extProps.getProperty(key);
    }

    /**
     * @param extProps the {@link #extProps} to set
     */
    public void setExtProps(Properties extProps) {
        // Copies the entries into a fresh Properties, so later changes to the caller's object do
        // not reach this request. A null argument leaves an empty set.
        this.extProps = new Properties();
        if (extProps != null) this.extProps.putAll(extProps);
    }
    
    public void setProperty(String key, String value) {
        this.extProps.setProperty(key, value);
    }

    /**
     * Passes this request into the response, so the response can log the wrapped deliver's mobile
     * and gateway ids.
     */
    @Override
    protected AbstractResponse newResponse0(boolean success, String rspcod, String rspmsg) {
        return new ApMmsDeliverRsp(this, success, rspcod, rspmsg);
    }

    @Override
    public void toString0(ToStringBuilder tsb) {
        // Nothing is appended when no deliver is set. When one is, its MmsContent must be non-null
        // for the attachment count and size.
        if (deliver != null) {
            tsb.append("mobile", deliver.getMobile());
            tsb.append("destId", deliver.getDestId());
            // CR and LF characters are removed so a multi-line subject stays on one line in the
            // output. A null subject prints as empty.
            tsb.append("subject", deliver.getSubject() == null ? "" : deliver.getSubject().replaceAll("\n|\r", ""));
            tsb.append("attachments", deliver.getMmsContent().getContents().size());
            tsb.append("contentLength", deliver.getMmsContent().getContentLength());
        }
    }

}
