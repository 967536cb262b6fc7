/*
 * Wraps an AP-side MMS submit request for sending to the gateway and adds the SP id, sender
 * address and gateway submit time in epoch milliseconds. The copying constructor and clone each
 * give this object its own ApMmsSubmitReq, while setSubmit stores the reference as passed.
 * newResponse0 yields a GwMmsSubmitRsp linked to this request, which later measures delay against
 * gwSubmitTime.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwRequest;
import com.dallanex.mascloud.sdk.compat.core.message.gw.GwRequest;
import com.dallanex.mascloud.sdk.compat.util.DateTimeUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关MMS提交请求
 */
public class GwMmsSubmitReq extends AbstractGwRequest implements GwRequest {

	public final static String msgType = GwMmsSubmitReq.class.getSimpleName();

	public String getMsgType() {
		return msgType;
	}
	
	private ApMmsSubmitReq submit;

	private String spId;

	private String senderAddress;

	/**
	 * Holds epoch milliseconds and stays 0 until setGwSubmitTime is called.
	 */
	private long gwSubmitTime;

	public GwMmsSubmitReq() {
	}

	/**
	 * Stores a clone, so later edits to the caller's ApMmsSubmitReq don't reach this request.
	 */
	public GwMmsSubmitReq(ApMmsSubmitReq submit) {
		this.submit = submit.clone();
	}
	
	public ApMmsSubmitReq getSubmit() {
		return submit;
	}

	public void setSubmit(ApMmsSubmitReq submit) {
		this.submit = submit;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public long getGwSubmitTime() {
		return gwSubmitTime;
	}

	public void setGwSubmitTime(long gwSubmitTime) {
		this.gwSubmitTime = gwSubmitTime;
	}

	@Override
	protected AbstractResponse newResponse0(boolean success, String rspcod, String rspmsg) {
		return new GwMmsSubmitRsp(this, success, rspcod, rspmsg);
	}

	@Override
	public GwMmsSubmitReq clone() {
		GwMmsSubmitReq req = (GwMmsSubmitReq)super.clone(); 
		// Replaces the copied reference with a clone of the submit, so the original and the copy
		// don't share one ApMmsSubmitReq; a null submit stays null.
		if (req.submit != null) {
			req.submit = req.submit.clone();
		}
		return req;
	}

	@Override
	public void toString0(ToStringBuilder tsb) {
		// Without a submit nothing is logged, since every field here is read from it.
		if (this.submit != null) {
			tsb.append("msgId", this.submit.getMsgId());
			tsb.append("mobiles", this.submit.getMobiles());
			tsb.append("srcId", this.submit.getSrcId());
			tsb.append("serviceId", this.submit.getServiceId());
			tsb.append("regReport", this.submit.isRegReport());
			tsb.append("subject", this.submit.getSubject() == null ? "" : this.submit.getSubject().replaceAll("\n|\r", ""));
			tsb.append("attachments", this.submit.getMmsContent().getContents().size());
			tsb.append("contentLength", this.submit.getMmsContent().getContentLength());
			// Logged as a yyyyMMddHHmmss string rather than raw milliseconds.
			tsb.append("gwSubmitTime", DateTimeUtil.getDate(new Date(this.gwSubmitTime), "yyyyMMddHHmmss"));
			tsb.append("apId", this.submit.getApId());
			tsb.append("apReqId", this.submit.getApReqId());
			//检查是否有扩展属性，如果有，输出扩展属性
			Properties extProps = this.submit.getExtProps();
			// Each extension property is appended after the fixed fields under its own key, with
			// the key cast to String.
			if (extProps != null && extProps.size() > 0) {
				Iterator<Map.Entry<Object, Object>> i = extProps.entrySet()
						.iterator();
				while (i.hasNext()) {
					Map.Entry<Object, Object> e = i.next();
					tsb.append((String) e.getKey(), e.getValue());
				}
			} 
		}
	}
}
