package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApRequest;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApRequest;
import com.dallanex.mascloud.sdk.compat.util.DateTimeUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * AP request to send one MMS to a list of mobiles, with optional report registration, timing and
 * extra properties.
 */
public class ApMmsSubmitReq extends AbstractApRequest implements ApRequest {

    public static final String msgType = ApMmsSubmitReq.class.getSimpleName();

    private String msgId;
    /**
     * Starts empty, so addMobiles works without a prior setMobiles.
     */
    private List<String> mobiles = new ArrayList<String>();
    private String subject;
    private MmsContent mmsContent;
    private String srcId;
    private String serviceId;
    private String msgSrc;
    private boolean regReport;
    private long apSubmitTime;
    private long scheduleTime;
    private long expireTime;
    private Properties extProps = new Properties();

    @Override
    public String getMsgType() {
        return msgType;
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
     * @return the {@link #mobiles}
     */
    public List<String> getMobiles() {
        return mobiles;
    }

    /**
     * @param mobiles the {@link #mobiles} to set
     */
    public void setMobiles(List<String> mobiles) {
        // Builds a new list, so later changes to the caller's list do not reach this request. A
        // null list leaves it empty. Order and duplicates are kept as given.
        this.mobiles = new ArrayList<String>();
        if (mobiles == null) return;
        for (String mobile : mobiles) {
            this.mobiles.add(mobile);
        }
    }

    /**
     * @param mobile the mobile to add to {@link #mobiles}
     */
    public void addMobiles(String mobile) {
        // Appends one mobile with no duplicate or null check.
        this.mobiles.add(mobile);
    }

    /**
     * @return the {@link #subject}
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the {@link #subject} to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the {@link #mmsContent}
     */
    public MmsContent getMmsContent() {
        return mmsContent;
    }

    /**
     * @param mmsContent the {@link #mmsContent} to set
     */
    public void setMmsContent(MmsContent mmsContent) {
        this.mmsContent = mmsContent;
    }

    /**
     * @return the {@link #srcId}
     */
    public String getSrcId() {
        return srcId;
    }

    /**
     * @param srcId the {@link #srcId} to set
     */
    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    /**
     * @return the {@link #serviceId}
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * @param serviceId the {@link #serviceId} to set
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * @return the {@link #msgSrc}
     */
    public String getMsgSrc() {
        return msgSrc;
    }

    /**
     * @param msgSrc the {@link #msgSrc} to set
     */
    public void setMsgSrc(String msgSrc) {
        this.msgSrc = msgSrc;
    }

    /**
     * @return the {@link #regReport}
     */
    public boolean isRegReport() {
        return regReport;
    }

    /**
     * @param regReport the {@link #regReport} to set
     */
    public void setRegReport(boolean regReport) {
        this.regReport = regReport;
    }

    public long getApSubmitTime() {
        return apSubmitTime;
    }

    /**
     * Milliseconds since the epoch. toString0 turns it into a Date, and ApMmsSubmitRsp subtracts
     * it from the current time.
     */
    public void setApSubmitTime(long apSubmitTime) {
        this.apSubmitTime = apSubmitTime;
    }

    /**
     * @return the {@link #scheduleTime}
     */
    public long getScheduleTime() {
        return scheduleTime;
    }

    /**
     * @param scheduleTime the {@link #scheduleTime} to set
     */
    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /**
     * @return the {@link #expireTime}
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * @param expireTime the {@link #expireTime} to set
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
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
        // Copies the entries into a new Properties object. Passing null leaves an empty set.
        this.extProps = new Properties();
        if (extProps != null) this.extProps.putAll(extProps);
    }

    public void setProperty(String key, String value) {
        this.extProps.setProperty(key, value);
    }

    @Override
    protected AbstractResponse newResponse0(boolean success, String rspcod, String rspmsg) {
        // The response keeps this request to print its msgId, mobiles and delay.
        return new ApMmsSubmitRsp(this, success, rspcod, rspmsg);
    }

    @Override
    public ApMmsSubmitReq clone() {
        // super.clone copies fields one by one, so mmsContent and other references are shared with
        // this request.
        ApMmsSubmitReq req = (ApMmsSubmitReq)super.clone();
        // The copy starts with no mobiles, so recipients must be added to it separately.
        req.mobiles = new ArrayList<String>();
        // The copy gets its own properties, so setting a property on one request leaves the other
        // alone.
        Properties p = new Properties();
        p.putAll(this.extProps);
        req.setExtProps(p);
        return req;
    }

    @Override
    public void toString0(ToStringBuilder tsb) {
        tsb.append("msgId", msgId);
        tsb.append("mobiles", mobiles);
        tsb.append("srcId", srcId);
        tsb.append("serviceId", serviceId);
        tsb.append("regReport", regReport);
        tsb.append("subject", subject == null ? "" : subject.replaceAll("\n|\r", ""));
        // mmsContent must be set before printing, because the attachment count and length read it.
        tsb.append("attachments", getMmsContent().getContents().size());
        tsb.append("contentLength", getMmsContent().getContentLength());
        // Printed with the pattern yyyyMMddHHmmss. An unset time of 0 prints as the epoch instant.
        tsb.append("apSubmitTime", DateTimeUtil.getDate(new Date(apSubmitTime), "yyyyMMddHHmmss"));
        if (extProps != null && extProps.size() > 0) {
            for (Iterator<Map.Entry<Object, Object>> i = extProps.entrySet().iterator(); i.hasNext();) {
                Map.Entry<Object, Object> e = i.next();
                // Keys must be Strings, or the cast throws.
                tsb.append((String)e.getKey(), e.getValue());
            }
        }
    }

}
