/*
 * Holds the result of a login: a success flag and a response code, plus mqAddr and ecId, which
 * only the four-argument constructor or the setters fill in; toString renders all four fields
 * through the shared SDK string style.
 */
package com.dallanex.masmgc.sdk.mms.message;

import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MmsLoginRsp {
	private boolean success;
	private String rspcod;
	private String mqAddr;
	private String ecId;

	public MmsLoginRsp() {

	}

	/**
	 * Leaves mqAddr and ecId null.
	 */
	public MmsLoginRsp(boolean success, String rspcod) {
		this.success = success;
		this.rspcod = rspcod;
	}

	public MmsLoginRsp(boolean success, String rspcod, String mqAddr,
			String ecId) {
		this.success = success;
		this.rspcod = rspcod;
		this.mqAddr = mqAddr;
		this.ecId = ecId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getRspcod() {
		return rspcod;
	}

	public void setRspcod(String rspcod) {
		this.rspcod = rspcod;
	}

	public String getMqAddr() {
		return mqAddr;
	}

	public void setMqAddr(String mqAddr) {
		this.mqAddr = mqAddr;
	}

	public String getEcId() {
		return ecId;
	}

	public void setEcId(String ecId) {
		this.ecId = ecId;
	}

	@Override
	public String toString() {
		// Null fields are appended as they are, so how they print is decided by SDKToStringStyle.
		ToStringBuilder tsb = new ToStringBuilder(this, SDKToStringStyle.getInstance());
		tsb.append("success", success);
		tsb.append("rspcod", rspcod);
		tsb.append("mqAddr", mqAddr);
		tsb.append("ecId", ecId);
		return tsb.toString();
	}

}
