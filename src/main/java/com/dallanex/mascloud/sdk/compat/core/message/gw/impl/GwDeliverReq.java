/*
 * Gateway request that carries one uplink short message: the gateway message id, the sending
 * mobile, the destination id, the format and UDHI values, and the raw content bytes. getMsgType
 * reports TYPE, and newResponse0 pairs the request with a GwDeliverRsp built from the request and
 * the outcome.
 */
package com.dallanex.mascloud.sdk.compat.core.message.gw.impl;

import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwRequest;

/** 网关请求-上行短信 */
@SuppressWarnings("serial")
public class GwDeliverReq extends AbstractGwRequest {

	/**
	 * Evaluates to "GwDeliverReq", the simple class name.
	 */
	public static final String TYPE = GwDeliverReq.class.getSimpleName();

	private String gwMsgId;
	private String mobile;
	private String destId;
	/**
	 * msgfmt and tpUdhi are stored as plain ints; nothing here checks their range.
	 */
	private int msgfmt;
	private int tpUdhi;
	private byte[] content;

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

	public int getMsgfmt() {
		return msgfmt;
	}

	public void setMsgfmt(int msgfmt) {
		this.msgfmt = msgfmt;
	}

	public int getTpUdhi() {
		return tpUdhi;
	}

	public void setTpUdhi(int tpUdhi) {
		this.tpUdhi = tpUdhi;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by a caller are seen by every
	 * holder.
	 */
	public byte[] getContent() {
		return content;
	}

	/**
	 * Keeps the caller's array reference; a null array is accepted.
	 */
	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * Builds the matching GwDeliverRsp, passing this request along with the success flag, code and
	 * message.
	 */
	@Override
	protected AbstractResponse newResponse0(boolean success, String rspcod,
			String rspmsg) {
		return new GwDeliverRsp(this, success, rspcod, rspmsg);
	}
}
