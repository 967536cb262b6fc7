/*
 * Holds one MMS sent upward from the gateway: destination id, sender mobile, subject, MMS content
 * and a timestamp string, all set through setters. newResponse0 answers it with a GwMmsDeliverRsp
 * tied to this request, and toString0 builds its log summary.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwRequest;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关上行MMS请求
 */
public class GwMmsDeliverReq extends AbstractGwRequest {

	public final static String msgType = GwMmsDeliverReq.class.getSimpleName();

	public String getMsgType() {
		return msgType;
	}

	private String destId;

	private String mobile;

	private String subject;

	private MmsContent mmsContent;

	private String timestamp;

	public GwMmsDeliverReq() {
	}
	
	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public MmsContent getMmsContent() {
		return mmsContent;
	}

	public void setMmsContent(MmsContent mmsContent) {
		this.mmsContent = mmsContent;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The response keeps this request so that its own toString0 can print the mobile.
	 */
	@Override
	protected AbstractResponse newResponse0(boolean success,
			String rspcod, String rspmsg) {
		return new GwMmsDeliverRsp(this, success, rspcod, rspmsg);
	}

	@Override
	public void toString0(ToStringBuilder tsb) {
		tsb.append("mobile", this.mobile);
		tsb.append("destId", this.destId);
		// A null subject prints as empty, and CR and LF are removed so the log stays on one line,
		// e.g. "Hi\r\nthere" becomes "Hithere".
		tsb.append("subject", this.subject == null ? "" : this.subject.replaceAll("\n|\r", ""));

		// Only the attachment count and total content length are logged, not the bodies.
		tsb.append("attachments", this.getMmsContent().getContents().size());
		tsb.append("contentLength", this.getMmsContent().getContentLength());

	}
}
