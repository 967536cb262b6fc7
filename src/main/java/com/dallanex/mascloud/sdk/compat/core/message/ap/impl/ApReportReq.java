/*
 * Request that forwards a delivery status report to the smart terminal, wrapping the gateway
 * report with a message id, the id of the related submit request and extra properties. Responses
 * are ApReportRsp objects carrying the same message id; the string form reads the status fields
 * from the wrapped report.
 */
package com.dallanex.mascloud.sdk.compat.core.message.ap.impl;

import com.dallanex.mascloud.sdk.compat.core.message.ap.AbstractApRequest;
import com.dallanex.mascloud.sdk.compat.core.message.ap.ApMessage;
import com.dallanex.mascloud.sdk.compat.core.message.gw.impl.GwReportReq;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 圆周请求-向智能端下发状态报告 */
@SuppressWarnings("serial")
public class ApReportReq extends AbstractApRequest implements
		ApMessage {

	public static final String TYPE = ApReportReq.class.getSimpleName();

	private GwReportReq report; // 状态报告
	private String msgId; //短信Id
	/**
	 * Kept apart from the inherited apReqId and printed alongside it.
	 */
	private String submitApReqId; // 提交请求Id
	// 状态报告属性
	private Properties extProps = new Properties();

	public ApReportReq() {
	}

	public ApReportReq(GwReportReq report) {
		this.report = report;
	}

	@Override
	public String getMsgType() {
		return TYPE;
	}

	public GwReportReq getReport() {
		return report;
	}

	public void setReport(GwReportReq report) {
		this.report = report;
	}

	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getSubmitApReqId() {
		return submitApReqId;
	}

	public void setSubmitApReqId(String submitApReqId) {
		this.submitApReqId = submitApReqId;
	}

	public Properties getExtProps() {
		return extProps;
	}

	public String getProperty(String key) {
		return this.extProps == null ? null : this.extProps.getProperty(key);
	}

	public void setExtProps(Properties extProps) {
		// Entries are copied into a new Properties, so null gives an empty set and the caller's
		// object stays separate.
		this.extProps = new Properties();
		if (extProps != null) {
			this.extProps.putAll(extProps);
		}
	}

	public void setProperty(String key, String value) {
		this.extProps.setProperty(key, value);
	}

	@Override
	protected ApReportRsp newResponse0(boolean success, String rspcod,
			String rspmsg) {
		ApReportRsp rsp = new ApReportRsp(this, success, rspcod, rspmsg);
		rsp.setMsgId(this.msgId);
		return rsp;
	} 
	
	@Override
	public void toString0(ToStringBuilder tsb) {
		tsb.append("msgId", this.msgId);
		tsb.append("submitApReqId", this.submitApReqId);
		// report must be set before toString is called; every line below reads it without a check.
		tsb.append("gwMsgId", this.report.getGwMsgId());
		tsb.append("mobile", this.report.getMobile());
		tsb.append("destId", this.report.getDestId());
		tsb.append("deliverd", this.report.isDeliverd());
		// A delivered report always prints DELIVRD, whatever getStatus holds; otherwise the raw
		// status is printed.
		tsb.append("status", this.report.isDeliverd()?"DELIVRD":this.report.getStatus());
		tsb.append("submitTime", this.report.getSubmitTime());
		tsb.append("doneTime", this.report.getDoneTime());
		if (extProps != null && extProps.size() > 0) {
			for (@SuppressWarnings("unchecked")
			Iterator<Map.Entry<Object, Object>> i = extProps.entrySet().iterator(); i
					.hasNext();) {
				Map.Entry<Object, Object> e = i.next();
				// Keys must be Strings for this cast; they print after the report fields in hash
				// table order.
				tsb.append((String) e.getKey(), e.getValue());
			}
		} 
	}

	

}
