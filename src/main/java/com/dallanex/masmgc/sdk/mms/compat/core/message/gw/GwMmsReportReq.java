/*
 * Carries a delivery status report for an MMS sent down through the gateway: gateway message id,
 * destination id, mobile, a delivered flag with status code and text, a timestamp and an area id.
 * Fields are set one at a time after construction. newResponse0 pairs the report with a
 * GwMmsReportRsp that points back to it, and toString0 writes the logged summary.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwRequest;
import com.dallanex.mascloud.sdk.compat.core.message.gw.GwMessage;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 网关下行状态报告请求
 */
public class GwMmsReportReq extends AbstractGwRequest implements GwMessage {

	public final static String msgType = GwMmsReportReq.class.getSimpleName();

	public String getMsgType() {
		return msgType;
	}

	public GwMmsReportReq() {
	}

	private String gwMsgId;

	private String destId;

	private String mobile;

	/**
	 * When true, toString0 logs the status as "DELIVRD" whatever deliverStatus holds.
	 */
	private boolean deliverd;

	/**
	 * Shown in logs as the status only when deliverd is false.
	 */
	private String deliverStatus;

	private String deliverText;
	
	private String timestamp;
	private String areaId;

	public String getGwMsgId() {
		return gwMsgId;
	}

	public void setGwMsgId(String gwMsgId) {
		this.gwMsgId = gwMsgId;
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

	public boolean isDeliverd() {
		return deliverd;
	}

	public void setDeliverd(boolean deliverd) {
		this.deliverd = deliverd;
	}

	public String getDeliverStatus() {
		return deliverStatus;
	}

	public void setDeliverStatus(String deliverStatus) {
		this.deliverStatus = deliverStatus;
	}

	public String getDeliverText() {
		return deliverText;
	}

	public void setDeliverText(String deliverText) {
		this.deliverText = deliverText;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	@Override
	protected AbstractResponse newResponse0(boolean success, String rspcod, String rspmsg) {
		return new GwMmsReportRsp(this, success, rspcod, rspmsg);
	}

	@Override
	public void toString0(ToStringBuilder tsb) {
		tsb.append("gwMsgId", this.gwMsgId);
		tsb.append("mobile", this.mobile);
		tsb.append("destId", this.destId);
		tsb.append("deliverd", this.deliverd);
		// The flag wins over the stored code. With deliverd=true and deliverStatus "X" the log
		// shows status=DELIVRD, while deliverd=false logs "X", or null if no code was set.
		tsb.append("status", this.deliverd ? "DELIVRD" : this.deliverStatus);
		tsb.append("deliverText", this.deliverText);
		tsb.append("timestamp", this.timestamp);
	}
}
