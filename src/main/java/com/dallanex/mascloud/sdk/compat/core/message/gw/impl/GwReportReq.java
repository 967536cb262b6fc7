/*
 * Gateway request that carries a delivery status report for a message sent earlier: the gateway
 * message id, the mobile, the destination id, a delivered flag, a status string, and the submit
 * and done times. newResponse0 pairs it with a GwReportRsp. All values are stored exactly as set,
 * with no parsing or validation.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw.impl;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwRequest;

/** 网关请求-短信状态报告 */
@SuppressWarnings("serial")
public class GwReportReq extends AbstractGwRequest {

	public static final String TYPE = GwReportReq.class.getSimpleName();

	private String gwMsgId;
	private String mobile;
	private String destId;
	/**
	 * The flag and status are independent fields; nothing here derives one from the other. The
	 * spelling is used as is by isDeliverd and setDeliverd.
	 */
	private boolean deliverd;
	private String status;
	/**
	 * Both times are plain strings, and no date format is enforced here.
	 */
	private String submitTime;
	private String doneTime;

	@Override
	public String getMsgType() {
		return TYPE;
	}

	public String getGwMsgId() {
		return gwMsgId;
	}

	public void setGwMsgId(String gwMsgId) {
		this.gwMsgId = gwMsgId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public boolean isDeliverd() {
		return deliverd;
	}

	public void setDeliverd(boolean deliverd) {
		this.deliverd = deliverd;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getDoneTime() {
		return doneTime;
	}

	public void setDoneTime(String doneTime) {
		this.doneTime = doneTime;
	}

	/**
	 * Builds the matching GwReportRsp, passing this request along with the success flag, code and
	 * message.
	 */
	@Override
	protected AbstractResponse newResponse0(boolean success, String rspcod,
			String rspmsg) {
		return new GwReportRsp(this, success, rspcod, rspmsg);
	}
}
